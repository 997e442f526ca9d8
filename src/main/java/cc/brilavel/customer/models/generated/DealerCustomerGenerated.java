/*
 * Abstract base for a link row tying a customer to a dealer and one of its branches, each held as
 * a UUID plus a nested object.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Branch;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Dealer;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class DealerCustomerGenerated {

	@Expose
	@Nullable
	public UUID Id;

	@Expose
	@Nullable
	public UUID DealerId;

	@Expose
	@Nullable
	public Dealer Dealer;

	@Expose
	@Nullable
	public UUID CustomerId;

	@Expose
	@Nullable
	public Customer Customer;

	/**
	 * BranchId is nullable like the other ids, so a row need not name a branch.
	 */
	@Expose
	@Nullable
	public UUID BranchId;

	@Expose
	@Nullable
	public Branch Branch;

	/**
	 * Creation and modification timestamps, both nullable.
	 */
	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;

}
