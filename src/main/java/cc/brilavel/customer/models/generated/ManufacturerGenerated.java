/*
 * Holds a manufacturer's key, name and model sample string, plus six Centipede collections of the
 * records that belong to it. Every collection is created at construction instead of being left
 * null.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Dealer;
import cc.brilavel.customer.models.Inspection;
import cc.brilavel.customer.models.Model;
import cc.brilavel.customer.models.ModelPhoto;
import cc.brilavel.customer.models.PeriodicMaintenance;
import cc.brilavel.customer.models.RoutineInterval;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.UUID;

public abstract class ManufacturerGenerated {

    @Expose
    @Nullable
    public UUID Id;
    /**
     * ModelSample is a plain nullable string, and this class does not interpret it.
     */
    @Expose
    @Nullable
    public String ModelSample;
    @Expose
    @Nullable
    public String Name;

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
}
