/*
 * Holds a model photo entry with a model name, a starting year, timestamps, and its manufacturer
 * as both ManufacturerId and a nested Manufacturer.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Manufacturer;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class ModelPhotoGenerated {

    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Date DateModified;
    @Expose
    @Nullable
    public Integer FromYear;
    @Expose
    @Nullable
    public UUID Id;
    @Expose
    @Nullable
    public UUID ManufacturerId;
    @Expose
    @Nullable
    public String ModelName;

    @Expose
    @Nullable
    public Manufacturer Manufacturer;
}
