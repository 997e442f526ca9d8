/*
 * Gson-mapped department of a branch, with its contacts and timestamps.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Department {
	@Expose
	public UUID	 			Id;
	@Expose
	public String			Name;
	@Expose
	public Date 			DateCreated;
	@Expose
	public Date 			DateModified;
	@Expose
	public Centipede<Contact> Contact = new Centipede<>();
	@Expose
	public UUID BranchId;
	@Expose
	public Branch			Branch;
}
