/*
 * Odometer reading holding a kilometre total. It is created with a fresh random id and the current
 * date, pushed with a create-or-update call, appended to its vehicle's odometer list, and ordered
 * by kilometres.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.models.generated.OdometerGenerated;
import cc.brilavel.enzofiat.R;

import java.text.NumberFormat;
import java.util.Date;
import java.util.UUID;

public class Odometer extends OdometerGenerated {

    public Odometer() {

    }

    public Odometer(Integer totalKm) {
        this();
        this.Id = UUID.randomUUID();
        this.Km = totalKm;
        this.DateCreated = new Date();
        // autoFill runs after the id and date are set here.
        autoFill();
    }

    @Override
    public void pushToServer() {
        API.odometer.createOrUpdate(this);
    }

    @Override
    public void deleteOnServer() {

    }

    @Override
    protected void addToParent() {
        Vehicle parent = Searchable.getById(Vehicle.class, this.VehicleId);
        if(parent != null) {
            parent.Odometer.append(this);
        }
    }

    @Override
    public String toString() {
        String result = "-";
        try {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            // Km is formatted with the default locale's number grouping inside the odometer format
            // string. Any exception, such as a null Km or a missing context, leaves the "-"
            // placeholder.
            result = String.format(Brilavel.getCurrentContext().getString(R.string.vehicle_odometerFormat), numberFormat.format(this.Km));
        }catch (Exception e) {}
        return result;
    }

    @Override
    public int compareTo(Odometer another) {
        // Subtraction orders readings by Km ascending; both values are unboxed, so a null Km
        // throws.
        return this.Km - another.Km;
    }

}
