/*
 * Fetches all odometer readings asynchronously and distributes them to vehicles. The success
 * callback groups readings by VehicleId into temporary Vehicle objects. For each group it looks up
 * the cached vehicle and hands over the grouped readings through updateField. Groups whose vehicle
 * is not found locally are only logged. getLastUpdateDate reads a per-vehicle cached date for the
 * current vehicle.
 */
package cc.brilavel.customer.services.sync;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.models.Odometer;
import cc.brilavel.customer.models.Searchable;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Console;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OdometerSync implements BaseSync {

    @Override
    public void getUpdates() {
        API.odometer.getAll(new Callback<ArrayList<Odometer>>() {
            @Override
            public void success(ArrayList<Odometer> odometers, Response response) {
                // Temporary holders keyed by VehicleId, carrying only the Id and the readings. The
                // holders themselves are not stored anywhere.
                HashMap<UUID, Vehicle> vehicleHashMap = new HashMap<>();
                for (int i = 0; i < odometers.size(); i++) {
                    Odometer o = odometers.get(i);
                    // Example: readings A and B for vehicle X and C for vehicle Y give two
                    // holders, X with [A, B] and Y with [C], in response order.
                    if (!vehicleHashMap.containsKey(o.VehicleId)) {
                        Vehicle vehicle = new Vehicle();
                        vehicle.Id = o.VehicleId;
                        vehicleHashMap.put(o.VehicleId, vehicle);
                    }
                    Vehicle aux = vehicleHashMap.get(o.VehicleId);
                    aux.Odometer.append(o);
                }
                for (Vehicle auxVehicle: vehicleHashMap.values()) {
                    Vehicle realVehicle = Searchable.getById(Vehicle.class, auxVehicle.Id);
                    if(realVehicle != null){
                        // Called once per vehicle with all of its readings from this response.
                        realVehicle.updateField("Odometer", auxVehicle);
                    }
                    else {
                        Console.log("OdometerSync: Can't get Vehicle");
                    }
                }
            }
            @Override
            public void failure(RetrofitError error) {
                // Failures are only logged. No local data changes.
                Console.log("OdometerSync: Can't get odometers updates.");
                error.printStackTrace();
            }
        });
    }

    public static Date getLastUpdateDate(){

        // The key is LAST_ODOMETER_UPDATE followed by the current vehicle's Id, so each vehicle
        // has its own date. The result stays null if the cache read throws.
        Date date = null;
        try {
            date = Cache.get(Constants.Cache.LAST_ODOMETER_UPDATE + Vehicle.getCurrent().Id.toString(), Date.class, new Date(0));
        } catch (CacheLeakedException e) {
            e.printStackTrace();
        }
        return date;
    }
}
