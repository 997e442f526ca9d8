/*
 * Gson-mapped price of a service at a dealer, optionally scoped to one branch.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class DealerService {
	@Expose
	public UUID		Id;
	@Expose
	public UUID		DealerId;
	@Expose
	public UUID		ServiceId;
	@Expose
	public Double	Price;
	@Expose
	public Date		DateCreated;
	@Expose
	public Date		DateModified;
	@Expose
	public UUID 	BranchId;
	@Expose
	public Dealer	Dealer;
	@Expose
	public Service	Service;
	@Expose
	public Branch	Branch;
}
