/*
 * Gson-mapped labelled phone number belonging to a customer.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class CustomerPhone {
	@Expose
	public UUID 		Id;
	@Expose
	public UUID 		CustomerId;
	@Expose
	public String 		Label;
	@Expose
	public String 		Phone;
	@Expose
	public Date 		DateCreated;
	@Expose
	public Date 		DateModified;
	@Expose
	public Customer 	Customer;

	public CustomerPhone() { }

	/**
	 * Fills only the label and number; the ids and dates stay null until they are set elsewhere.
	 */
	public CustomerPhone(String label, String phone) {
		this.Label = label;
		this.Phone = phone;
	}
}
