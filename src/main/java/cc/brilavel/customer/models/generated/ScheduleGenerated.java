/*
 * Describes one scheduled visit with its dates, flags, linked agent and branch, and the requests
 * made under it. Unlike the Syncable sibling models it extends Searchable.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Agent;
import cc.brilavel.customer.models.Branch;
import cc.brilavel.customer.models.Schedule;
import cc.brilavel.customer.models.ScheduleRequest;
import cc.brilavel.customer.models.Searchable;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class ScheduleGenerated extends Searchable<Schedule> {
    @Expose @Nullable
    public UUID Id;
    @Expose @Nullable
    public UUID VehicleId;
    @Expose @Nullable
    public UUID BranchId;
    @Expose @Nullable
    public UUID CustomerId;
    @Expose @Nullable
    public Date DateScheduled;
    @Expose @Nullable
    public Date DateDelivered;
    @Expose @Nullable
    public Date DateModified;
    @Expose @Nullable
    public Date DateCreated;
    @Expose @Nullable
    public String Description;
    /**
     * CheckedIn and IsActive are boxed Booleans, so each has three states: true, false, and null
     * when unset.
     */
    @Expose @Nullable
    public Boolean CheckedIn;
    @Expose @Nullable
    public Boolean IsActive;
    @Expose @Nullable
    public UUID AgentId;
    @Expose @Nullable
    public Agent Agent;
    @Expose @Nullable
    public Branch Branch;
    /**
     * Starts as a new Centipede rather than null, so a freshly constructed instance can be used
     * without a null check on this field.
     */
    @Expose
    public Centipede<ScheduleRequest> ScheduleRequest = new Centipede<>();
}
