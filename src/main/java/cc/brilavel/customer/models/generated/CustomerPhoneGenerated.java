/*
 * Abstract base for a labeled phone number belonging to a customer.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Customer;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class CustomerPhoneGenerated {

	@Expose
	@Nullable
	public UUID Id;

	/**
	 * CustomerId and the nested Customer are set independently.
	 */
	@Expose
	@Nullable
	public UUID CustomerId;

	@Expose
	@Nullable
	public Customer Customer;

	/**
	 * Free-form label string; unlike BranchPhone there is no Position field, so no ordering is
	 * stored.
	 */
	@Expose
	@Nullable
	public String Label;

	@Expose
	@Nullable
	public String Phone;

	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;

}
