/*
 * Abstract base for company details attached to a customer: an activity and the CNPJ, IM and IE
 * values, all held as strings.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Customer;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class CompanyGenerated {

	@Expose
	@Nullable
	public UUID Id;

	/**
	 * Nested customer only; unlike most models there is no CustomerId field beside it.
	 */
	@Expose
	@Nullable
	public Customer Customer;

	@Expose
	@Nullable
	public String Activity;

	@Expose
	@Nullable
	public String CNPJ;

	@Expose
	@Nullable
	public String IM;

	@Expose
	@Nullable
	public String IE;

	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;
}
