/*
 * Describes an inspection entry for a manufacturer's model, covering description, engine, starting
 * year, km, duration, total price and notes, plus related schedule requests and services. The
 * manufacturer is held both as a key and as a nested object. The class extends
 * Searchable<Inspection> and declares Comparable<Inspection>.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Inspection;
import cc.brilavel.customer.models.Manufacturer;
import cc.brilavel.customer.models.ScheduleRequest;
import cc.brilavel.customer.models.Searchable;
import cc.brilavel.customer.models.Service;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

/**
 * compareTo is not written here, so each concrete subclass must implement compareTo(Inspection).
 */
public abstract class InspectionGenerated extends Searchable<Inspection> implements Comparable<Inspection> {

    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Date DateModified;
    @Expose
    @Nullable
    public String Description;
    /**
     * DivideBy, FromYear and Km are boxed Integers, and Duration and TotalPrice are boxed Doubles,
     * so each may be null and needs a check before arithmetic unboxes it.
     */
    @Expose
    @Nullable
    public Integer DivideBy;
    @Expose
    @Nullable
    public Double Duration;
    @Expose
    @Nullable
    public String Engine;
    @Expose
    @Nullable
    public Integer FromYear;
    @Expose
    @Nullable
    public UUID Id;
    @Expose
    @Nullable
    public Integer Km;
    /**
     * ManufacturerId and the nested Manufacturer are set separately from JSON, and nothing here
     * keeps them consistent.
     */
    @Expose
    @Nullable
    public UUID ManufacturerId;
    @Expose
    @Nullable
    public String ModelName;
    @Expose
    @Nullable
    public String Obs;
    @Expose
    @Nullable
    public Double TotalPrice;

    @Expose
    @Nullable
    public Manufacturer Manufacturer;

    /**
     * Both collections start as new Centipede instances when built through the constructor, so
     * reading them on a new object needs no null check.
     */
    @Expose
    public Centipede<ScheduleRequest> ScheduleRequest = new Centipede<>();

    @Expose
    public Centipede<Service> Service = new Centipede<>();
}
