/*
 * Gson-mapped link between a dealer, a customer and optionally a branch, with creation and
 * modification dates.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class DealerCustomer {
	@Expose
	public UUID 		Id;
	@Expose
	public UUID 		DealerId;
	@Expose
	public UUID 		CustomerId;
	@Expose
	public Date 		DateCreated;
	@Expose
	public Date 		DateModified;
	@Expose
	public UUID 		BranchId;
	@Expose
	public Dealer 		Dealer;
	@Expose
	public Customer 	Customer;
	@Expose
	public Branch 		Branch;
}
