/*
 * Refuelling record linking a fuel, unit and total prices, odometer km, and an optional date and
 * location. It loads its fuel lazily by id and pushes both creates and deletes to the server. It
 * appends itself to its vehicle's refuelling list, sorts by creation time, and derives a
 * whole-unit quantity from the two prices.
 */
package cc.brilavel.customer.models;

import android.location.Location;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.generated.RefuellingGenerated;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class Refuelling extends RefuellingGenerated {

    public Refuelling() {

    }

    public Refuelling(Fuel fuel, Double unitPrice, Double totalPrice, Integer km, Date dateCreated, Location location) {
        this.Fuel_2 = fuel;
        // fuel must be non-null because its Id is read here.
        this.FuelId = fuel.Id;
        this.UnitPrice = unitPrice;
        this.TotalPrice = totalPrice;
        this.Km = km;
        // autoFill runs before the optional date is applied, so a supplied date replaces any date
        // set during filling, while a null date leaves that date in place.
        autoFill();
        if(dateCreated != null) {
            this.DateCreated = dateCreated;
        }
        if(location != null) {
            // Without a location, Longitude and Latitude stay as they are.
            this.Longitude = location.getLongitude();
            this.Latitude = location.getLatitude();
        }
    }

    public Fuel getFuel() {
        if(this.Fuel_2 == null) {
            // Loaded once from FuelId and cached in Fuel_2; the constructor fills this cache
            // directly.
            this.Fuel_2 = Fuel.byId(this.FuelId);
        }
        return this.Fuel_2;
    }

    @Override
    public void pushToServer() {
        API.refuelling.createOrUpdate(this);
    }

    @Override
    public void deleteOnServer() {
        API.refuelling.delete(this.Id);
    }

    @Override
    protected void addToParent() {
        Vehicle parent = Searchable.getById(Vehicle.class, this.VehicleId);
        if(parent != null) {
            parent.Refuelling.append(this);
        }
    }

    @Override
    public int compareTo(Refuelling another) {
        // Compares millisecond timestamps, giving ascending creation order; a null date on either
        // side throws.
        return Long.valueOf(this.DateCreated.getTime()).compareTo(another.DateCreated.getTime());
    }

    public int getQuantity() {
        // Divided in decimal and truncated toward zero: a 100.0 total at 6.0 per unit gives 16, not
        // 16.67, and 125.70 at 4.19 gives 30.
        return BigDecimal.valueOf(this.TotalPrice).divide(BigDecimal.valueOf(this.UnitPrice), 0, RoundingMode.DOWN).intValue();
    }

    public String quantityToString() {
        // Joins the truncated quantity and the fuel's unit with a space, loading the fuel first if
        // it is not yet cached.
        return "" + getQuantity() + " " + getFuel().Unity;
    }

}
