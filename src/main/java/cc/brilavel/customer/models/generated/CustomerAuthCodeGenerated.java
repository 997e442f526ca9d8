/*
 * Abstract base for a code issued against a phone number for a customer and a dealer, with a
 * Validated flag and a creation date only.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Dealer;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class CustomerAuthCodeGenerated {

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
	public String Phone;

	/**
	 * Stored as a string, so leading zeros in the code are kept.
	 */
	@Expose
	@Nullable
	public String Code;

	/**
	 * Boxed Boolean: null is distinct from false, so test with Boolean.TRUE.equals rather than
	 * unboxing.
	 */
	@Expose
	@Nullable
	public Boolean Validated;

	@Expose
	@Nullable
	public UUID DealerId;

    @Expose
    @Nullable
    public Dealer Dealer;

	@Expose
	@Nullable
	public java.util.Date DateCreated;

}
