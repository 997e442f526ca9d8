/*
 * Fetches refuellings, adds or updates each one locally, and saves the customer data once. A null
 * response leaves local data as it was and skips the save.
 */
package cc.brilavel.customer.services.sync;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Refuelling;

import java.util.List;

public class RefuellingSync implements BaseSync {

    @Override
    public void getUpdates() {
    List<Refuelling> refuellings = API.refuelling.getRefuellings();
    if (refuellings != null) {
        for (int i = 0; i < refuellings.size(); i++) {
            refuellings.get(i).addOrUpdate();
        }
        Customer.saveLocal();
    }
    }
}
