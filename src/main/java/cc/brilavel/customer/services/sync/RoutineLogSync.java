/*
 * Fetches routine logs, adds or updates each one locally, and saves once. A null response changes
 * nothing and skips the save.
 */
package cc.brilavel.customer.services.sync;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.RoutineLog;

import java.util.List;

public class RoutineLogSync implements BaseSync {

    @Override
    public void getUpdates() {
    List<RoutineLog> routines = API.routineLog.getRoutines();
    if (routines != null) {
        for (int i = 0; i < routines.size(); i++) {
            routines.get(i).addOrUpdate();
        }
        Customer.saveLocal();
    }
    }
}
