/*
 * Logs one routine of a given type done on a vehicle, kept in sync by the Syncable base.
 * addToParent places each log at the front of the vehicle's RoutineLog collection. Logs sort by
 * DateCreated, and the next due time is a fixed offset from that date.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Period;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class RoutineLog extends Syncable<RoutineLog> implements Comparable<RoutineLog> {

    @Expose
    public UUID CustomerId;

    @Expose
    public Date DateCreated;

    @Expose
    public UUID Id;

    @Expose
    public RoutineType RoutineType;

    @Expose
    public Integer RoutineTypeId;

    @Expose
    public UUID VehicleId;

    @Override
    public void pushToServer() {

    }

    @Override
    public void deleteOnServer() {

    }

    @Override
    protected void addToParent() {
        Vehicle parent = getById(Vehicle.class, VehicleId);
        if (parent != null) {
            parent.RoutineLog.prepend(this);
        }
    }

    @Override
    public int compareTo(RoutineLog another) {
        // A null DateCreated on either side throws a NullPointerException.
        return DateCreated.compareTo(another.DateCreated);
    }

    public long getNextDueDate() {

        // Returns epoch milliseconds: DateCreated plus Period.days(14). It is the same offset for
        // every RoutineTypeId, whatever interval is set.
        return DateCreated.getTime() + Period.days(14);

    }

}
