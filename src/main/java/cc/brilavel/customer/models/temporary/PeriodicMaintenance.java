/*
 * Describes a manufacturer's periodic maintenance plan, due by kilometre interval and by time
 * interval. It holds the schedule requests and services linked to it, each starting as an empty
 * collection.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class PeriodicMaintenance {
    
    @Expose
    public Date DateCreated;
    
    @Expose
    public Date DateModified;
    
    @Expose
    public UUID Id;
    
    @Expose
    public Integer KmInterval;
    
    @Expose
    public UUID ManufacturerId;
    
    @Expose
    public String Name;
    
    @Expose
    public Integer TimeInterval;
    
    @Expose
    public Centipede<ScheduleRequest> ScheduleRequest = new Centipede<>();

    @Expose
    public Centipede<Service> Service = new Centipede<>();

}
