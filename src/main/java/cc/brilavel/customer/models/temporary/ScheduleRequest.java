/*
 * Represents a request to call the customer back at a given time, linked through its public
 * constructors to an inspection, a periodic maintenance or an occurrence. Those constructors stamp
 * DateCreated and then run autoFill, which fills any missing VehicleId, CustomerId and Id from the
 * current customer. getType turns the linked ids that are set into a sum of bit flags, and
 * addToParent places the request at the front of its vehicle's list.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Console;
import cc.brilavel.silvertape.DateTime;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class ScheduleRequest extends Syncable<ScheduleRequest> {
	@Expose public UUID Id;
    @Expose public UUID VehicleId;
    @Expose public UUID CustomerId;
    @Expose public UUID ScheduleId;
    @Expose public String Subject;
    @Expose public String Obs;
    @Expose public String CallCustomerAt;
    @Expose public Date DateCreated;
    @Expose public Date DateModified;

    @Expose public UUID OccurrenceId;
    @Expose public UUID InspectionId;
    @Expose public UUID PeriodicMaintenanceId;

    /**
     * Marked NotIndexed so that Searchable.index skips these fields and does not descend into the
     * linked objects.
     */
    @NotIndexed @Expose public Occurrence Occurrence;
    @NotIndexed @Expose public PeriodicMaintenance PeriodicMaintenance;
    @NotIndexed @Expose public Inspection Inspection;

    public ScheduleRequest(){}

    /**
     * Sets CallCustomerAt and DateCreated before autoFill, so autoFill keeps this timestamp and
     * fills only the null VehicleId, CustomerId and Id.
     */
    private ScheduleRequest(String requestedTime){
    	CallCustomerAt = requestedTime;
    	DateCreated = DateTime.UTCNow();
        autoFill();
    }

    /**
     * Expects CallCustomerAt in hour:minute form, so "14:30" returns 14; a null or non-numeric
     * value throws.
     */
    public int getRequestedHour(){
        return Integer.parseInt(CallCustomerAt.split(":")[0]);
    }

    /**
     * Reads the part after the first colon, so "14:30" gives 30, while a value with no colon
     * throws ArrayIndexOutOfBoundsException.
     */
    public int getRequestedMinute(){
        return Integer.parseInt(CallCustomerAt.split(":")[1]);
    }

    public void setRequestedTime(int requestedHour, int requestedMinute){
        CallCustomerAt = DateTime.formatTime(requestedHour, requestedMinute);
    }

    @Override
    public void pushToServer() {
            Console.log("PUSH: Trying to push ScheduleRequest to API");
    }

    @Override
    public void deleteOnServer() {
    }

    /**
     * Runs from addOrUpdate when no indexed request has this Id; prepends to the indexed vehicle's
     * list so the request sits first, and does nothing if the vehicle is not indexed.
     */
    protected void addToParent(){
        Vehicle parent = Vehicle.getById(Vehicle.class, VehicleId);
        if(parent != null){
            parent.ScheduleRequest.prepend(this);
        }
    }

    /**
     * The inspection must be non-null, since its Id is read directly.
     */
    public ScheduleRequest(String requestedTime, Inspection inspection){
    	this(requestedTime);
    	this.Inspection = inspection;
    	this.InspectionId = inspection.Id;
    }

    public ScheduleRequest(String requestedTime, PeriodicMaintenance periodicMaintenance){
    	this(requestedTime);
    	this.PeriodicMaintenance = periodicMaintenance;
    	this.PeriodicMaintenanceId = periodicMaintenance.Id;
    }

    public ScheduleRequest(String requestedTime, Occurrence occurrence){
        this(requestedTime);
        // Unlike the other constructors, this one fills the occurrence's own missing values first,
        // so an occurrence without an Id can get one before OccurrenceId is copied.
        occurrence.autoFill();
        this.Occurrence = occurrence;
        this.OccurrenceId = occurrence.Id;
    }

    /**
     * The flag values are distinct powers of two, so any sum from getType maps back to one set of
     * linked ids.
     */
    public static class Type{
        public static final int UNDEFINED = 0;
        public static final int INSPECTION = 1;
        public static final int PERIODIC_MAINTENANCE = 2;
        public static final int OCCURRENCE = 4;
    }

    /**
     * Adds the flag of each linked id that is not null: an inspection alone gives 1, a maintenance
     * plus an occurrence gives 2 + 4 = 6, and no links gives UNDEFINED.
     */
    public int getType(){
        int result = Type.UNDEFINED;
        if(InspectionId != null){
            result += Type.INSPECTION;
        }
        if(PeriodicMaintenanceId != null){
            result += Type.PERIODIC_MAINTENANCE;
        }
        if(OccurrenceId != null){
            result += Type.OCCURRENCE;
        }
        return result;
    }
}
