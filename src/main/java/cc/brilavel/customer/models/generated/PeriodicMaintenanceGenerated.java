/*
 * Describes a maintenance plan for a manufacturer, with a km interval and a time interval, plus
 * collections of related schedule requests and services that are created up front.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.ScheduleRequest;
import cc.brilavel.customer.models.Service;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class PeriodicMaintenanceGenerated {

    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Date DateModified;
    @Expose
    @Nullable
    public UUID Id;
    /**
     * KmInterval and TimeInterval are independent nullable Integers, and this class neither
     * requires nor checks that either one is set.
     */
    @Expose
    @Nullable
    public Integer KmInterval;
    /**
     * ManufacturerId is a key only, with no nested Manufacturer field here.
     */
    @Expose
    @Nullable
    public UUID ManufacturerId;
    @Expose
    @Nullable
    public String Name;
    @Expose
    @Nullable
    public Integer TimeInterval;

    @Expose
    public Centipede<ScheduleRequest> ScheduleRequest = new Centipede<>();

    @Expose
    public Centipede<Service> Service = new Centipede<>();
}
