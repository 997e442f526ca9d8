/*
 * Ties one model to a single year with a price and a photo string, and lists the inspections and
 * vehicles for that model year.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class ModelYear {

    @Expose
    public Date DateModified;

    @Expose
    public UUID Id;

    @Expose
    public Model Model;

    @Expose
    public UUID ModelId;

    @Expose
    public String Photo;

    @Expose
    public Integer Price;

    @Expose
    public Integer Year;

    @Expose
    public Centipede<Inspection> Inspection = new Centipede<>();

    @Expose
    public Centipede<Vehicle> Vehicle = new Centipede<>();
    
    public boolean hasPhoto() {
        // Returns false for a null or empty Photo string; a string of only spaces still counts as
        // a photo.
        return Photo != null && !Photo.isEmpty();
    }
    
}
