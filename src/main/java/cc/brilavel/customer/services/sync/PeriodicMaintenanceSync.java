/*
 * Replaces the customer's dealer periodic-maintenance list with the one fetched for
 * Constants.DEALER_ID, then saves local data.
 */
package cc.brilavel.customer.services.sync;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.PeriodicMaintenance;
import cc.brilavel.silvertape.Centipede;

public class PeriodicMaintenanceSync implements BaseSync {

    public void getUpdates(){
        Centipede<PeriodicMaintenance> periodicMaintenance = new Centipede<>(API.periodicMaintenance.getByDealer(Constants.DEALER_ID));
        // The assignment replaces the whole list instead of merging entries.
        Customer.getInstance().Dealer.PeriodicMaintenance = periodicMaintenance;
        Customer.saveLocal();
    }

}
