/*
 * Records one odometer reading in km for a customer's vehicle, keeping both links as UUID keys
 * only. The class extends Syncable<Odometer> and declares Comparable<Odometer>, leaving compareTo
 * to subclasses.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Odometer;
import cc.brilavel.customer.models.Syncable;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class OdometerGenerated extends Syncable<Odometer> implements Comparable<Odometer> {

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
     * Km is a boxed Integer, so a reading with no value is null rather than zero.
     */
    @Expose
    @Nullable
    public Integer Km;
    @Expose
    @Nullable
    public UUID VehicleId;
}
