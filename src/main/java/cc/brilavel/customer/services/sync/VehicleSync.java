/*
 * Fetches all vehicles from the API and merges each one into local data through addOrUpdate,
 * passing a list of related type names to ignore. For each vehicle with an Id, the locally stored
 * odometer is raised to the server's reading whenever the server's is higher. The customer is
 * saved once at the end.
 */
package cc.brilavel.customer.services.sync;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.silvertape.Console;

import java.util.List;

public class VehicleSync implements BaseSync {

    @Override
    public void getUpdates() {
        Console.log("SYNC_QUEUES: Getting Vehicle Updates");

        List<Vehicle> vehicles = API.vehicle.getAll();
        // A null result ends the method without saving anything.
        if(vehicles == null) return;
        for(int i=0; i < vehicles.size(); i++){
            Vehicle v = vehicles.get(i);
            Integer localKm = null;
            // Example: local 12000 and server 11500 keep 12000; server 12500 replaces it. With no
            // local value, the server reading is stored.
            if(vehicles.get(i).Id != null){
                localKm = Vehicle.getCurrent().getCurrentOdometerLocalByIdVehicle(v.Id.toString());
                if(localKm == null && v.CurrentOdometer != null && v.CurrentOdometer.Km != null)
                    Vehicle.getCurrent().setCurrentOdometerLocalByIdVehicle(v.Id.toString(), vehicles.get(i).CurrentOdometer.Km);
                else if(localKm != null && v.CurrentOdometer != null && v.CurrentOdometer.Km != null){
                    if(v.CurrentOdometer.Km > localKm)
                        Vehicle.getCurrent().setCurrentOdometerLocalByIdVehicle(v.Id.toString(), v.CurrentOdometer.Km);
                }
            }
            String ignore = "Occurrence, Odometer, Refuelling, RoutineLog, Schedule, ScheduleRequest";
            v.addOrUpdate(ignore);
        }

        Customer.saveLocal();
    }

}
