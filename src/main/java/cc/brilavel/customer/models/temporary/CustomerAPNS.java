/*
 * Gson-mapped record that links a customer and a dealer to an APNS push registration id for one
 * installation.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class CustomerAPNS {
	@Expose
	public UUID 		Id;
	@Expose
	public String 		APNSId;
	@Expose
	public Date 		DateCreated;
	@Expose
	public Date 		DateModified;
	@Expose
	public UUID 		CustomerId;
	@Expose
	public UUID 		DealerId;
	@Expose
	public Dealer 		Dealer;
	@Expose
	public Customer 	Customer;
	@Expose
	public UUID 		InstallationId;
}
