/*
 * Gson-mapped record of an authorization code sent to a phone for a customer and dealer, with a
 * flag for whether it was validated.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class CustomerAuthCode {
	@Expose
	public UUID 		Id;
	@Expose
	public UUID 		CustomerId;
	@Expose
	public UUID 		DealerId;
	@Expose
	public String 		Code;
	@Expose
	public Date 		DateCreated;
	@Expose
	public String 		Phone;
	@Expose
	public Boolean 		Validated;
	@Expose
	public Customer 	Customer;
	@Expose
	public Dealer 		Dealer;
}
