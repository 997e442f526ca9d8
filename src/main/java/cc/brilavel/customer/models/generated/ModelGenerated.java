/*
 * Describes a vehicle model: names, engine, year range, fuel capacity, a discontinued flag and
 * timestamps. It links to Fuel and Manufacturer through keys and nested objects, and to a model
 * photo through a key alone.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Fuel;
import cc.brilavel.customer.models.Manufacturer;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class ModelGenerated {

    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Date DateModified;
    @Expose
    @Nullable
    public Boolean Discontinued;
    @Expose
    @Nullable
    public String Engine;
    /**
     * FromYear and ToYear are separate nullable Integers, and nothing here checks that FromYear is
     * not after ToYear.
     */
    @Expose
    @Nullable
    public Integer FromYear;
    @Expose
    @Nullable
    public Integer FuelCapacity;
    /**
     * FuelId is an Integer key, while the other keys here are UUIDs, and it pairs with the nested
     * Fuel object below.
     */
    @Expose
    @Nullable
    public Integer FuelId;
    @Expose
    @Nullable
    public String FullName;
    @Expose
    @Nullable
    public UUID Id;
    @Expose
    @Nullable
    public UUID ManufacturerId;
    /**
     * ModelPhotoId has no nested ModelPhoto field, so the photo is available here only as its key.
     */
    @Expose
    @Nullable
    public UUID ModelPhotoId;
    @Expose
    @Nullable
    public String ShortName;
    @Expose
    @Nullable
    public Integer ToYear;

    @Expose
    @Nullable
    public Fuel Fuel;

    @Expose
    @Nullable
    public Manufacturer Manufacturer;
}
