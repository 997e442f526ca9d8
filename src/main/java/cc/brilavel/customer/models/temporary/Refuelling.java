/*
 * Records one fuel purchase for a vehicle: fuel type, unit and total price, odometer reading, date
 * and optional coordinates. The Syncable base keeps it in sync. Records attach to the vehicle's
 * Refuelling collection, sort by DateCreated, and derive the litres bought from the two prices.
 */
package cc.brilavel.customer.models.temporary;

import android.location.Location;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Brilavel;
import cc.brilavel.enzofiat.R;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Refuelling extends Syncable<Refuelling> implements Comparable<Refuelling> {

    @Expose
    public UUID CustomerId;

    @Expose
    public UUID Id;

    @Expose
    public UUID VehicleId;

    @Expose
    public Fuel Fuel_2;

    @Expose
    public Integer FuelId;

    @Expose
    public Double UnitPrice;
    
    @Expose
    public Double TotalPrice;
    
    @Expose
    public Integer Km;
    
    @Expose
    public Date DateCreated;

    @Expose
    public Double Longitude;

    @Expose
    public Double Latitude;


    public Refuelling() {

    }

    public Refuelling(Fuel fuel, Double unitPrice, Double totalPrice, Integer km, Date dateCreated, Location location) {
        Fuel_2 = fuel;
        // Reads fuel.Id straight away, so a null fuel throws.
        FuelId = fuel.Id;
        UnitPrice = unitPrice;
        TotalPrice = totalPrice;
        Km = km;
        // Since DateCreated is assigned after autoFill, a supplied date is not overwritten by it;
        // a null date leaves whatever autoFill set.
        autoFill();

        if(dateCreated != null) {
            DateCreated = dateCreated;
        }

        // Without a location, Longitude and Latitude stay null.
        if (location != null) {
            Longitude = location.getLongitude();
            Latitude = location.getLatitude();
        }

    }

    public Fuel getFuel() {
        // Resolves the fuel from FuelId on first use and keeps it in Fuel_2, so later calls skip
        // Fuel.byId.
        if (Fuel_2 == null) {
            Fuel_2 = Fuel.byId(FuelId);
        }
        return Fuel_2;
    }


    @Override
    public void pushToServer() {

    }

    @Override
    public void deleteOnServer() {
        API.refuelling.delete(Id);
    }

    @Override
    protected void addToParent() {
        Vehicle parent = getById(Vehicle.class, VehicleId);
        if (parent != null) {
            parent.Refuelling.append(this);
        }
    }

    @Override
    public int compareTo(Refuelling another) {
        // Compares epoch milliseconds, giving ascending date order; a null DateCreated on either
        // side throws.
        return Long.valueOf(DateCreated.getTime()).compareTo(another.DateCreated.getTime());
    }

    public int getLiters() {
        // Truncates toward zero: 250.0/5.0 gives 50, and 100.0/6.0 gives 16. A UnitPrice of 0
        // gives Infinity, which the int cast turns into Integer.MAX_VALUE.
        return (int) (TotalPrice / UnitPrice);
    }

    public String printLiters() {
        // Example: 50 litres prints as "50" followed by a space and the localized fuel capacity
        // unit.
        return getLiters() + " " + Brilavel.getCurrentContext().getString(R.string.unit_fuelCapacity);
    }

}
