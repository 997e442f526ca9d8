/*
 * Gson-mapped link between a dealer and a manufacturer, with creation and modification dates.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class DealerManufacturer {
	@Expose
	public UUID 		Id;
	@Expose
	public UUID 		DealerId;
	@Expose
	public UUID 		ManufacturerId;
	@Expose
	public Date 		DateCreated;
	@Expose
	public Date 		DateModified;
	@Expose
	public Dealer 		Dealer;
	@Expose
	public Manufacturer Manufacturer;
}
