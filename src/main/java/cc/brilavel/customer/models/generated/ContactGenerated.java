/*
 * Abstract base for a contact record linking a customer, a vehicle, a chat and a department. Each
 * link is held twice, as a UUID and as a nested object, and all eight fields are nullable.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Chat;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Department;
import cc.brilavel.customer.models.Vehicle;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class ContactGenerated {

	@Expose
	@Nullable
	public UUID Id;

	@Expose
	@Nullable
	public UUID CustomerId;

	@Expose
	@Nullable
	public Customer Customer;

	@Expose
	@Nullable
	public UUID VehicleId;

	@Expose
	@Nullable
	public Vehicle Vehicle;

	@Expose
	@Nullable
	public UUID ChatId;

	@Expose
	@Nullable
	public Chat Chat;

	/**
	 * Because id and object are separate fields, a consumer that reads only one of them may see
	 * null even when the other is set.
	 */
	@Expose
	@Nullable
	public UUID DepartmentId;

	@Expose
	@Nullable
	public Department Department;

	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;
}
