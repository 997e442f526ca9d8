/*
 * Abstract base registering an APNSId string for a customer's installation with a dealer.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Dealer;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class CustomerAPNSGenerated {

	@Expose
	@Nullable
	public UUID Id;

	@Expose
	@Nullable
	public UUID CustomerId;

	@Expose
	@Nullable
	public Customer Customer;

	/**
	 * Nullable UUID that no other field in this class is tied to.
	 */
	@Expose
	@Nullable
	public UUID InstallationId;

	@Expose
	@Nullable
	public UUID DealerId;

    /**
     * Nested dealer beside DealerId; both are nullable and not kept in sync.
     */
    @Expose
    @Nullable
    public Dealer Dealer;

	/**
	 * Plain nullable string; the class does no format check on it.
	 */
	@Expose
	@Nullable
	public String APNSId;

	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;
}
