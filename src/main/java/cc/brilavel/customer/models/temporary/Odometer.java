/*
 * Records one odometer reading (Km) for a vehicle, kept in sync by the Syncable base. The
 * new-reading constructor sets Km and then calls the inherited autoFill. addToParent appends the
 * reading to its vehicle's Odometer collection. Readings sort by ascending Km and print with the
 * localized odometer unit.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.enzofiat.R;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Odometer extends Syncable<Odometer> implements Comparable<Odometer> {
    
    @Expose
    public UUID CustomerId;
    
    @Expose
    public Date DateCreated;
    
    @Expose
    public Date DateModified;
    
    @Expose
    public UUID Id;
    
    @Expose
    public Integer Km;
    
    @Expose
    public UUID VehicleId;

    public Odometer() {

    }
    
    public Odometer(Integer totalKm) {
        Km = totalKm;
        // autoFill runs after Km is set.
        autoFill();
    }


    @Override
    public void pushToServer() {
        
    }

    @Override
    public void deleteOnServer() {

    }

    @Override
    protected void addToParent() {
        Vehicle parent = getById(Vehicle.class, VehicleId);
        if (parent != null) {
            parent.Odometer.append(this);
        }
    }

    @Override
    public String toString() {
        // A null Km prints as "null" before the unit, because string concatenation is used.
        return Km + " " + Brilavel.getCurrentContext().getString(R.string.unit_odometer);
    }

    @Override
    public int compareTo(Odometer another) {
        // Subtracting gives ascending order: 12000 against 15000 returns -3000. A null Km on
        // either side throws on unboxing.
        return Km - another.Km;
    }
}
