/*
 * Routine check log that pushes with a create-or-update call, prepends itself to its vehicle's
 * routine log list, and sorts by creation date.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.generated.RoutineLogGenerated;
import cc.brilavel.silvertape.Period;

public class RoutineLog extends RoutineLogGenerated {

    @Override
    public void pushToServer() {
        API.routineLog.createOrUpdate(this);
    }

    @Override
    public void deleteOnServer() {

    }

    @Override
    protected void addToParent() {
        Vehicle parent = Searchable.getById(Vehicle.class, this.VehicleId);
        if(parent != null) {
            parent.RoutineLog.prepend(this);
        }
    }

    @Override
    public int compareTo(RoutineLog another) {
        return this.DateCreated.compareTo(another.DateCreated);
    }

    public long getNextDueDate() {
        // Adds Period.days(14) to the creation time and returns a raw epoch timestamp, not a Date.
        return this.DateCreated.getTime() + Period.days(14);
    }

}
