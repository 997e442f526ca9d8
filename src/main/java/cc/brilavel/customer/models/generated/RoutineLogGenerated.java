/*
 * Records one routine-log entry for a vehicle and customer, and takes part in Syncable and
 * Comparable for RoutineLog the same way the refuelling model does.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.RoutineLog;
import cc.brilavel.customer.models.RoutineType;
import cc.brilavel.customer.models.Syncable;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class RoutineLogGenerated extends Syncable<RoutineLog> implements Comparable<RoutineLog> {
    @Expose @Nullable public UUID Id;
    @Expose @Nullable public Date DateCreated;
    @Expose @Nullable public UUID VehicleId;
    @Expose @Nullable public UUID CustomerId;
    @Expose @Nullable public RoutineType RoutineType;
    /**
     * RoutineTypeId is an Integer to match RoutineType's Integer Id, but nothing here keeps the
     * two fields consistent.
     */
    @Expose @Nullable public Integer RoutineTypeId;
}
