/*
 * Gson-mapped link between a dealer, a vehicle and optionally a branch.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class DealerVehicle {
	@Expose
	public UUID		Id;
	@Expose
	public UUID		DealerId;
	@Expose
	public UUID		VehicleId;
	@Expose
	public Date		DateCreated;
	@Expose
	public Date		DateModified;
	@Expose
	public UUID 	BranchId;
	@Expose
	public Dealer	Dealer;
	@Expose
	public Vehicle	Vehicle;
	@Expose
	public Branch	Branch;
}
