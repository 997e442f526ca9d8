/*
 * Describes a model photo record for one manufacturer, keyed by model name and starting year.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class ModelPhoto {

    @Expose
    public Date DateCreated;

    @Expose
    public Date DateModified;

    @Expose
    public Integer FromYear;

    @Expose
    public UUID Id;

    @Expose
    public Manufacturer Manufacturer;

    @Expose
    public UUID ManufacturerId;

    @Expose
    public String ModelName;

}
