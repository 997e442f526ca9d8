/*
 * Carries one refuelling's fields as public, nullable, Gson-exposed values, tied into the Syncable
 * and Comparable contracts for Refuelling.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Fuel;
import cc.brilavel.customer.models.Refuelling;
import cc.brilavel.customer.models.Syncable;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

/**
 * compareTo is not declared here, so the ordering must come from Syncable or the concrete
 * Refuelling class.
 */
public abstract class RefuellingGenerated extends Syncable<Refuelling> implements Comparable<Refuelling> {
    @Expose @Nullable public UUID Id;
    @Expose @Nullable public UUID VehicleId;
    @Expose @Nullable public Date DateCreated;
    @Expose @Nullable public UUID CustomerId;
    @Expose @Nullable public Double Latitude;
    @Expose @Nullable public Double Longitude;
    @Expose @Nullable public Integer Km;
    @Expose @Nullable public Integer FuelId;
    @Expose @Nullable public Double TotalPrice;
    @Expose @Nullable public Double UnitPrice;

    /**
     * Nothing keeps Fuel_2 in step with FuelId; either one may be null while the other is set.
     */
    @Expose @Nullable public Fuel Fuel_2;

}
