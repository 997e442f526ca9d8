/*
 * Holds one schedule request for a customer's vehicle and takes part in Syncable. Its optional
 * targets (inspection, occurrence, periodic maintenance) are each named both by id and by a linked
 * object.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Inspection;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.models.PeriodicMaintenance;
import cc.brilavel.customer.models.ScheduleRequest;
import cc.brilavel.customer.models.Syncable;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class ScheduleRequestGenerated extends Syncable<ScheduleRequest> {
    @Expose @Nullable public UUID Id;
    @Expose @Nullable public UUID ScheduleId;
    @Expose @Nullable public UUID CustomerId;
    @Expose @Nullable public UUID VehicleId;
    /**
     * Nothing here limits how many of the three target ids may be set at once, or requires any of
     * them to be set.
     */
    @Expose @Nullable public UUID InspectionId;
    @Expose @Nullable public UUID OccurrenceId;
    @Expose @Nullable public UUID PeriodicMaintenanceId;
    /**
     * CallCustomerAt is free text rather than a Date, so no time format is checked at this level.
     */
    @Expose @Nullable public String CallCustomerAt;
    @Expose @Nullable public String Obs;
    @Expose @Nullable public String Subject;
    @Nullable @Expose public Date DateModified;
    @Nullable @Expose public Date DateCreated;

    @Expose @Nullable public Inspection Inspection;
    @Expose @Nullable public Occurrence Occurrence;
    @Expose @Nullable public PeriodicMaintenance PeriodicMaintenance;
}
