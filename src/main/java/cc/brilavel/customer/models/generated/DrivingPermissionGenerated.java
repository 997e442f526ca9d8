/*
 * Records a permission for a vehicle tied to a customer, with an authorised login, a phone and an
 * active flag. Both related records are held as UUID keys and as nested objects, and the class
 * extends Syncable<DrivingPermission>.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.DrivingPermission;
import cc.brilavel.customer.models.Syncable;
import cc.brilavel.customer.models.Vehicle;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class DrivingPermissionGenerated extends Syncable<DrivingPermission> {

    /**
     * AuthorizedLogin and Phone are plain strings, and no format check happens here.
     */
    @Expose
    @Nullable
    public String AuthorizedLogin;
    @Expose
    @Nullable
    public UUID CustomerId;
    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Date DateModified;
    @Expose
    @Nullable
    public UUID Id;
    /**
     * IsActive is a boxed Boolean with three states, true, false and null, so a plain if on it
     * throws NullPointerException when it is null.
     */
    @Expose
    @Nullable
    public Boolean IsActive;
    @Expose
    @Nullable
    public String Phone;
    @Expose
    @Nullable
    public UUID VehicleId;

    @Expose
    @Nullable
    public Customer Customer;

    @Expose
    @Nullable
    public Vehicle Vehicle;
}
