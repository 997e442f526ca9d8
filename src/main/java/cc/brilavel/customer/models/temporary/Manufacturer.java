/*
 * Describes a vehicle manufacturer by name, id and sample model, with collections of its dealers,
 * inspections, models, photos, periodic maintenances, routine intervals and services.
 * inspectionRange defaults to 2000 and, unlike the other fields, is not marked @Expose.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.UUID;

public class Manufacturer {

    ///
    /// Sugested inspection interval in km
    ///
    public int inspectionRange = 2000;

    @Expose
    public UUID Id;

    @Expose
    public String ModelSample;

    @Expose
    public String Name;

    /**
     * Each related collection starts as an empty Centipede, so a newly built object yields an
     * empty collection here, not null.
     */
    @Expose
    public Centipede<Dealer> Dealer = new Centipede<>();

    @Expose
    public Centipede<Inspection> Inspection = new Centipede<>();

    @Expose
    public Centipede<Model> Model = new Centipede<>();

    @Expose
    public Centipede<ModelPhoto> ModelPhoto = new Centipede<>();

    @Expose
    public Centipede<PeriodicMaintenance> PeriodicMaintenance = new Centipede<>();

    @Expose
    public Centipede<RoutineInterval> RoutineInterval = new Centipede<>();

    @Expose
    public Centipede<Service> Service = new Centipede<>();
}
