/*
 * Fetches schedule requests for each of the customer's vehicles by vehicle Id, adds or updates
 * each one locally, and saves once after all vehicles.
 */
package cc.brilavel.customer.services.sync;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.ScheduleRequest;
import cc.brilavel.customer.models.Vehicle;

import java.util.ArrayList;

public class ScheduleRequestSync implements BaseSync {
    public void getUpdates(){
        for (Vehicle vehicle : Customer.getInstance().getAllVehicles()) {
            ArrayList<ScheduleRequest> scheduleRequests = API.scheduleRequest.getScheduleRequests(vehicle.Id);
            // A null response returns at once, skipping the remaining vehicles and the save.
            if(scheduleRequests == null){
                return;
            }
            for (int j = 0; j < scheduleRequests.size(); j++) {
                scheduleRequests.get(j).addOrUpdate();
            }
        }
        Customer.saveLocal();
    }
}
