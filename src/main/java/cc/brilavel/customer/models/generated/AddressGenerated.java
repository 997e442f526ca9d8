/*
 * Abstract base for a postal address with optional coordinates, linked by UUID to a customer or a
 * branch; every field is a nullable, Gson-exposed public field.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class AddressGenerated {

	@Expose
	@Nullable
	public UUID Id;

	@Expose
	@Nullable
	public UUID CustomerId;

	/**
	 * CustomerId and BranchId are independent nullable fields; the class enforces neither that
	 * exactly one is set nor that both are.
	 */
	@Expose
	@Nullable
	public UUID BranchId;

    @Expose
    @Nullable
    public String Street;

    @Expose
    @Nullable
    public String Number;

    @Expose
    @Nullable
    public String Complement;

    @Expose
    @Nullable
    public String Postcode;

    @Expose
    @Nullable
    public String City;

    @Expose
    @Nullable
    public String State;

    @Expose
    @Nullable
    public String Country;

    /**
     * Boxed Double, so a missing coordinate stays null rather than defaulting to 0.0.
     */
    @Expose
    @Nullable
    public Double Latitude;

    @Expose
    @Nullable
    public Double Longitude;

	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;


}
