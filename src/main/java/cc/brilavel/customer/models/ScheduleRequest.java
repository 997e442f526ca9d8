/*
 * Callback request asking for the customer to be called at a given time about an inspection, a
 * periodic maintenance or an occurrence. Each public constructor stores the time string and a UTC
 * creation date, then links one item and copies its id. getType sums flag values for whichever ids
 * are set. Requests are pushed with a create call and prepended to their vehicle's request list.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.generated.ScheduleRequestGenerated;
import cc.brilavel.silvertape.Console;
import cc.brilavel.silvertape.DateTime;

public class ScheduleRequest extends ScheduleRequestGenerated {

    /**
     * The values are distinct bits, so a sum of them shows exactly which links are present.
     */
    public static class Type {
        public static final int UNDEFINED = 0;
        public static final int INSPECTION = 1;
        public static final int PERIODIC_MAINTENANCE = 2;
        public static final int OCCURRENCE = 4;
    }

    public ScheduleRequest() {

    }

    /**
     * Private, so every request is made through a constructor that links an item.
     */
    private ScheduleRequest(String requestedTime) {
        this.CallCustomerAt = requestedTime;
        this.DateCreated = DateTime.UTCNow();
        autoFill();
    }

    public int getRequestedHour() {
        String[] values = this.CallCustomerAt.split(":");
        // The text before the first colon is parsed, so "08:30" gives 8; a null string or a
        // non-numeric part throws.
        return Integer.parseInt(values[0]);
    }

    public int getRequestedMinute() {
        String[] values = this.CallCustomerAt.split(":");
        // "08:30" gives 30; a string with no colon throws ArrayIndexOutOfBoundsException.
        return Integer.parseInt(values[1]);
    }

    public void setRequestedTime(int hour, int minute) {
        this.CallCustomerAt = DateTime.formatTime(hour, minute);
    }

    @Override
    public void pushToServer() {
        Console.log("PUSH: Trying to push ScheduleRequest to API");
        API.scheduleRequest.create(this);
    }

    @Override
    public void deleteOnServer() {

    }

    @Override
    protected void addToParent() {
        Vehicle parent = Searchable.getById(Vehicle.class, this.VehicleId);
        if(parent != null) {
            parent.ScheduleRequest.prepend(this);
        }
    }

    public ScheduleRequest(String requestedTime, Inspection inspection) {
        this(requestedTime);
        this.Inspection = inspection;
        this.InspectionId = inspection.Id;
    }

    public ScheduleRequest(String requestedTime, PeriodicMaintenance periodicMaintenance) {
        this(requestedTime);
        this.PeriodicMaintenance = periodicMaintenance;
        this.PeriodicMaintenanceId = periodicMaintenance.Id;
    }

    public ScheduleRequest(String requestedTime, Occurrence occurrence) {
        this(requestedTime);
        // autoFill runs on the occurrence before its Id is read, so the request links to the Id
        // the occurrence holds after filling.
        occurrence.autoFill();
        this.Occurrence = occurrence;
        this.OccurrenceId = occurrence.Id;
    }

    public int getType() {
        // For example, a request with both an inspection id and an occurrence id gives 1 + 4 = 5,
        // and one with no id set gives 0.
        int result = Type.UNDEFINED;
        if(this.InspectionId != null) {
            result = result + Type.INSPECTION;
        }
        if(this.PeriodicMaintenanceId != null) {
            result = result + Type.PERIODIC_MAINTENANCE;
        }
        if(this.OccurrenceId != null) {
            result = result + Type.OCCURRENCE;
        }
        return result;
    }


}
