/*
 * Scheduled appointment model built from a date. When loaded, it appends itself to its vehicle's
 * schedule list if that vehicle is found.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.ScheduleGenerated;

import java.util.Date;

public class Schedule extends ScheduleGenerated {

    public Schedule() {

    }

    public Schedule(Date dateScheduled) {
        this();
        this.DateScheduled = dateScheduled;
    }

    @Override
    protected void addToParent() {
        Vehicle parent = Searchable.getById(Vehicle.class, this.VehicleId);
        if(parent != null) {
            parent.Schedule.append(this);
        }
    }

}
