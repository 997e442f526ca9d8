/*
 * Holds a schedule record whose exposed fields carry ids, dates, flags and nested Agent, Branch
 * and ScheduleRequest data, and as a Searchable it can be indexed in memory and linked to its
 * vehicle.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Schedule extends Searchable<Schedule> {
    @Expose public UUID Id;
    @Expose public UUID AgentId;
    @Expose public UUID VehicleId;
    @Expose public UUID CustomerId;
    @Expose public UUID BranchId;
    @Expose public String Description;
    @Expose public Date DateCreated;
    @Expose public Date DateModified;
    @Expose public Centipede<ScheduleRequest> ScheduleRequest = new Centipede<>();
    @Expose public Boolean IsActive;
    @Expose public Boolean CheckedIn;
    @Expose public Date DateScheduled;
    @Expose public Agent Agent;
    @Expose public Branch Branch;

    public Schedule(){}

    public Schedule(Date dateScheduled){
        this();
        DateScheduled = dateScheduled;
    }

    /**
     * Runs from addOrUpdate when no indexed Schedule has this Id; it appends to the indexed
     * Vehicle found by VehicleId and does nothing if that vehicle is not indexed.
     */
    protected void addToParent(){
        Vehicle vehicle = Vehicle.getById(Vehicle.class, VehicleId);
        if(vehicle != null){
            vehicle.Schedule.append(this);
        }
    }

}
