/*
 * Fetches occurrences and adds or updates each one locally, passing "Message" to addOrUpdate, then
 * saves the customer data once. A null response changes nothing.
 */
package cc.brilavel.customer.services.sync;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Occurrence;

import java.util.ArrayList;

public class OccurrenceSync implements BaseSync {

    @Override
    public void getUpdates() {
        ArrayList<Occurrence> occurrences = API.occurrence.getOccurrences(false);
        if (occurrences != null) {
            for (int i = 0; i < occurrences.size(); i++) {
                occurrences.get(i).addOrUpdate("Message");
            }
            Customer.saveLocal();
        }
    }

}
