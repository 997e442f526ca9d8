/*
 * Links a customer to a vehicle as a driver entry through UUID keys and nested objects, and it
 * gets its sync behaviour from Syncable<Driver>.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Driver;
import cc.brilavel.customer.models.Syncable;
import cc.brilavel.customer.models.Vehicle;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class DriverGenerated extends Syncable<Driver> {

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
    @Expose
    @Nullable
    public UUID VehicleId;

    /**
     * The nested customer is stored under the name Customer_2, so with Gson's default identity
     * naming it maps to a JSON key of that exact name rather than to Customer.
     */
    @Expose
    @Nullable
    public Customer Customer_2;

    @Expose
    @Nullable
    public Vehicle Vehicle;
}
