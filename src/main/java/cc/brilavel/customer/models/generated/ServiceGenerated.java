/*
 * Holds one service on a vehicle. It carries its schedule and agent, optional inspection,
 * occurrence or periodic maintenance references, and its start, delivery and audit dates. It also
 * holds three child collections: dealer services, participations and survey questions.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Agent;
import cc.brilavel.customer.models.DealerService;
import cc.brilavel.customer.models.Inspection;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.models.PeriodicMaintenance;
import cc.brilavel.customer.models.ServiceParticipation;
import cc.brilavel.customer.models.SurveyQuestion;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class ServiceGenerated {
    @Expose @Nullable public UUID Id;
    /**
     * Each id field here is independent of its matching object field below; setting one neither
     * fills nor checks the other.
     */
    @Expose @Nullable public UUID ScheduleId;
    @Expose @Nullable public UUID VehicleId;
    @Expose @Nullable public UUID AgentId;
    @Expose @Nullable public UUID InspectionId;
    @Expose @Nullable public UUID OccurrenceId;
    @Expose @Nullable public UUID PeriodicMaintenanceId;
    @Expose @Nullable public Date DateStarted;
    @Expose @Nullable public Date DateDelivered;
    @Expose @Nullable public Date DateCreated;
    @Expose @Nullable public Date DateModified;
    @Expose @Nullable public String Obs;
    @Expose @Nullable public Agent Agent;
    @Expose @Nullable public Vehicle Vehicle;
    @Expose @Nullable public Inspection Inspection;
    @Expose @Nullable public Occurrence Occurrence;
    @Expose @Nullable public PeriodicMaintenance PeriodicMaintenance;
    /**
     * Each of the three collections is created on construction, so a newly constructed instance
     * holds a Centipede, not null, in each.
     */
    @Expose public Centipede<DealerService> DealerService = new Centipede<>();
    @Expose public Centipede<ServiceParticipation> ServiceParticipation = new Centipede<>();
    @Expose public Centipede<SurveyQuestion> SurveyQuestion = new Centipede<>();
}
