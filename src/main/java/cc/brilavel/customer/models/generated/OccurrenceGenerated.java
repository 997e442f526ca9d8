/*
 * Tracks one customer occurrence: subject, flags for active, parts, scheduling and resolution,
 * return and treatment counters, and links to a customer, agent, chat and vehicle. Only the agent
 * and the chat have nested objects alongside their keys. Related services sit in a Centipede, and
 * the class extends Syncable<Occurrence>.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Agent;
import cc.brilavel.customer.models.Chat;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.models.Remains;
import cc.brilavel.customer.models.Service;
import cc.brilavel.customer.models.Syncable;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class OccurrenceGenerated extends Syncable<Occurrence> {

    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Date DateModified;
    /**
     * CustomerId and VehicleId are bare keys with no nested objects in this class.
     */
    @Expose
    @Nullable
    public UUID CustomerId;
    @Expose
    @Nullable
    public UUID AgentId;
    @Expose
    @Nullable
    public UUID ChatId;
    @Expose
    @Nullable
    public UUID Id;
    @Expose
    @Nullable
    public Boolean IsActive;
    @Expose
    @Nullable
    public Boolean PartsRequired;
    @Expose
    @Nullable
    public Boolean ScheduleRequired;
    /**
     * Scheduled is an Integer while the neighbouring flags are Booleans, so it is read as a number
     * and may be null.
     */
    @Expose
    @Nullable
    public Integer Scheduled;
    @Expose
    @Nullable
    public Boolean SolvedToCustomer;
    @Expose
    @Nullable
    public Boolean SolvedToDealer;
    @Expose
    @Nullable
    public String Subject;
    /**
     * TimesReturned and TimesTreated are boxed counters that may be null, so they need a null
     * check before being incremented or compared.
     */
    @Expose
    @Nullable
    public Integer TimesReturned;
    @Expose
    @Nullable
    public Integer TimesTreated;
    @Expose
    @Nullable
    public UUID VehicleId;
    @Expose
    @Nullable
    public Boolean WaitingResponse;

    @Expose
    @Nullable
    public Agent Agent;

    @Expose
    @Nullable
    @Remains
    public Chat Chat;

    /**
     * Service starts as a new Centipede when built through the constructor, so it can be read
     * without a null check.
     */
    @Expose
    public Centipede<Service> Service = new Centipede<>();
}
