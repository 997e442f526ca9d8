/*
 * Describes a vehicle model: its full and short names, engine, fuel type and tank capacity, the
 * span from FromYear to ToYear, and whether it is discontinued. It links its manufacturer and
 * photo by id, and the fuel and manufacturer also as objects.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Model {

    @Expose
    public Date DateCreated;

    @Expose
    public Date DateModified;

    @Expose
    public Boolean Discontinued;

    @Expose
    public String Engine;

    @Expose
    public Integer FromYear;

    @Expose
    public Fuel Fuel;

    @Expose
    public Integer FuelCapacity;

    @Expose
    public Integer FuelId;

    @Expose
    public String FullName;

    @Expose
    public UUID Id;

    @Expose
    public Manufacturer Manufacturer;

    @Expose
    public UUID ManufacturerId;

    @Expose
    public UUID ModelPhotoId;

    @Expose
    public String ShortName;

    @Expose
    public Integer ToYear;

}
