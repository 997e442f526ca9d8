/*
 * Abstract base for a dealer branch with a name, time zone, photo and address, extending
 * Searchable with Branch as its type argument. Phones, departments and department time groups sit
 * in collections created at construction.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Address;
import cc.brilavel.customer.models.Branch;
import cc.brilavel.customer.models.BranchPhone;
import cc.brilavel.customer.models.Department;
import cc.brilavel.customer.models.DepartmentTimeGroup;
import cc.brilavel.customer.models.Searchable;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class BranchGenerated extends Searchable<Branch> {

	@Expose
	@Nullable
	public UUID Id;

	@Expose
	@Nullable
	public UUID DealerId;

	@Expose
	@Nullable
	public UUID AddressId;

	@Expose
	@Nullable
	public String Name;

	/**
	 * Held as a nullable Integer; this class does not fix its unit.
	 */
	@Expose
    @Nullable
	public Integer TimeZone;

	@Expose
	@Nullable
	public String Photo;

	/**
	 * Nested Address beside AddressId; nothing here keeps them in step.
	 */
	@Expose
	@Nullable
	public Address Address;

	/**
	 * Created eagerly, so these three collections are non-null on a fresh instance.
	 */
	@Expose
	public Centipede<BranchPhone> BranchPhone = new Centipede<BranchPhone>();

	@Expose
	public Centipede<Department> Department = new Centipede<Department>();

	@Expose
	public Centipede<DepartmentTimeGroup> DepartmentTimeGroup = new Centipede<DepartmentTimeGroup>();

	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;
}
