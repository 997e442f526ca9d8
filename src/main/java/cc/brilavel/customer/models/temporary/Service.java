/*
 * Serializable service record that points to an inspection, a periodic maintenance and a
 * manufacturer, each by id and by object, and holds dealer service, survey question and vehicle
 * service lists. The lists start empty, so callers can append without null checks; Length is kept
 * as text.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Service {
    @Expose public UUID Id;
    @Expose public String Description;
    @Expose public UUID InspectionId;
    @Expose public UUID PeriodicMaintenanceId;
    @Expose public UUID ManufacturerId;
    @Expose public String Length;
    @Expose public Date DateCreated;
    @Expose public Date DateModified;
    @Expose public Centipede<DealerService> DealerService = new Centipede<>();
    @Expose public Centipede<SurveyQuestion> SurveyQuestion = new Centipede<>();
    @Expose public Centipede<VehicleService> VehicleService = new Centipede<>();
    @Expose public Manufacturer Manufacturer;
    @Expose public Inspection Inspection;
    @Expose public PeriodicMaintenance PeriodicMaintenance;
}
