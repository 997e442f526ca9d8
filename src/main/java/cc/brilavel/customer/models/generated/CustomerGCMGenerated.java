/*
 * Abstract base registering a GCMId string for a customer's installation with a dealer, shaped
 * field for field like CustomerAPNSGenerated.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Dealer;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class CustomerGCMGenerated {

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

    @Expose
    @Nullable
    public Dealer Dealer;

	/**
	 * Nullable string held as given; nothing here validates it.
	 */
	@Expose
	@Nullable
	public String GCMId;

	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;
}
