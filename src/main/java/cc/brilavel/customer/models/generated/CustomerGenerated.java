/*
 * Abstract base for a customer profile holding personal data, push ids, flags and an address,
 * extending Searchable with Customer as its type argument. The individual and the account are
 * nested objects without their own id fields here, while the address has both. Drivers sit in a
 * collection created at construction.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Account;
import cc.brilavel.customer.models.Address;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Driver;
import cc.brilavel.customer.models.Individual;
import cc.brilavel.customer.models.Searchable;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class CustomerGenerated extends Searchable<Customer> {

	@Expose
	@Nullable
	public UUID Id;

	@Expose
	@Nullable
	public Individual Individual;

	@Expose
	public Centipede<Driver> Driver = new Centipede<Driver>();

	@Expose
	@Nullable
	public Account Account;

	@Expose
	@Nullable
	public UUID AddressId;

	@Expose
	@Nullable
	public Address Address;

	@Expose
	@Nullable
	public String Email;

	@Expose
	@Nullable
	public String Obs;

	@Expose
	@Nullable
	public Date Birthday;

	/**
	 * GCMId and APNSId sit directly on the customer as plain strings, separate from the
	 * per-installation CustomerGCM and CustomerAPNS records.
	 */
	@Expose
	@Nullable
	public String GCMId;

	@Expose
	@Nullable
	public String APNSId;

	/**
	 * Boxed Boolean flags; null means unset and is distinct from false.
	 */
	@Expose
	@Nullable
	public Boolean IsCorporate;

	@Expose
	@Nullable
	public Boolean IsActive;

	@Expose
	@Nullable
	public String OS;

	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;
}
