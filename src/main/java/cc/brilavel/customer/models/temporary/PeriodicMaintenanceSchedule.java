/*
 * Links a periodic maintenance plan to a schedule, holding each both as an object and by its UUID.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.UUID;

public class PeriodicMaintenanceSchedule {

    @Expose
    public UUID Id;

    @Expose
    public PeriodicMaintenance PeriodicMaintenance;

    @Expose
    public UUID PeriodicMaintenanceId;

    @Expose
    public Schedule Schedule;

    @Expose
    public UUID ScheduleId;

}
