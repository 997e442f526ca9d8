/*
 * Models one vehicle with its identity fields, owner, dealer and agent links, its model and its
 * current odometer. It also holds ten child collections: drivers, driving permissions,
 * occurrences, odometer readings, refuellings, routine logs, schedules, schedule requests,
 * services and proxies. It takes part in Syncable as Vehicle. Each collection is created on
 * construction, so a new instance holds Centipedes rather than nulls.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Driver;
import cc.brilavel.customer.models.DrivingPermission;
import cc.brilavel.customer.models.Model;
import cc.brilavel.customer.models.NotIndexed;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.models.Odometer;
import cc.brilavel.customer.models.Refuelling;
import cc.brilavel.customer.models.RoutineLog;
import cc.brilavel.customer.models.Schedule;
import cc.brilavel.customer.models.ScheduleRequest;
import cc.brilavel.customer.models.Service;
import cc.brilavel.customer.models.Syncable;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.models.VehicleProxy;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class VehicleGenerated extends Syncable<Vehicle> {
    @Expose @Nullable public UUID Id;
    @Expose @Nullable public String Plate;
    @Expose @Nullable public String Chassi;
    /**
     * ModelYear and ManufacturingYear are separate nullable Integers, with no ordering or range
     * check here.
     */
    @Expose @Nullable public Integer ModelYear;
    @Expose @Nullable public Integer ManufacturingYear;
    @Expose @Nullable public UUID CustomerId;
    @Expose @Nullable public UUID ModelId;
    @Expose @Nullable public UUID OdometerId;
    /**
     * CurrentOdometer is the only field in this class marked NotIndexed. Nothing here ties it to
     * OdometerId or to any entry in the Odometer collection.
     */
    @NotIndexed
    @Expose @Nullable public Odometer CurrentOdometer;

    @Expose @Nullable public UUID DealerId;
    @Expose @Nullable public UUID AgentId;
    @Expose @Nullable public UUID BranchId;
    @Expose @Nullable public Date DateCreated;
    @Expose @Nullable public Date DateModified;
    @Expose @Nullable public String Document;
    @Expose @Nullable public Model Model;
    @Expose public Centipede<Driver> Driver = new Centipede<>();
    @Expose public Centipede<DrivingPermission> DrivingPermission = new Centipede<>();
    @Expose public Centipede<Occurrence> Occurrence = new Centipede<>();
    /**
     * Holds the list of readings, kept apart from the single CurrentOdometer above.
     */
    @Expose public Centipede<Odometer> Odometer = new Centipede<>();
    @Expose public Centipede<Refuelling> Refuelling = new Centipede<>();
    @Expose public Centipede<RoutineLog> RoutineLog = new Centipede<>();
    @Expose public Centipede<Schedule> Schedule = new Centipede<>();
    @Expose public Centipede<ScheduleRequest> ScheduleRequest = new Centipede<>();
    @Expose public Centipede<Service> Service = new Centipede<>();
    @Expose public Centipede<VehicleProxy> VehicleProxy = new Centipede<VehicleProxy>();
}
