/*
 * For each of the customer's vehicles, fetches the inspections for its model and year. It either
 * installs them as the default inspection set or merges them one by one into that vehicle. A list
 * whose first entry has no ManufacturerId is treated as a default set. Otherwise each inspection
 * is added or updated and appended through a callback. Local data is saved once, after all
 * vehicles.
 */
package cc.brilavel.customer.services.sync;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Inspection;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Console;

public class InspectionSync implements BaseSync {

    @Override
    public void getUpdates() {
        Console.log("Updating Inspections...");
        for (final Vehicle vehicle : Customer.getInstance().getAllVehicles()) {
            final Centipede<Inspection> inspections = API.inspection.getInspections(vehicle.ModelId, vehicle.ModelYear);
            // A null response ends the whole method here, so later vehicles are not fetched and
            // saveLocal is not reached.
            if(inspections == null){
                return;
            }
            // Only the first element is tested. An empty list goes to the loop below, which then
            // does nothing.
            if (inspections.size() > 0 && inspections.get(0).ManufacturerId == null) {
                Inspection.setInspectionDefault(new Inspection.DefaultInspection(inspections));
            } else {
                for (int i = 0; i < inspections.size(); i++) {
                    // Copied into a final local because the anonymous Runnable can only capture
                    // final variables.
                    final int ii = i;
                    // The callback appends to this vehicle's Inspection; when it runs depends on
                    // addOrUpdate.
                    inspections.get(i).addOrUpdate(new Runnable() {
                        @Override
                        public void run() {
                            vehicle.Inspection.append(inspections.get(ii));
                        }
                    });
                }
            }
        }
        Customer.saveLocal();
    }
}
