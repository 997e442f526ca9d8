/*
 * Fetches the customer's game points. When they differ from the stored current balance, it moves
 * the old balance into previousGameBalance, stores the new one, and rotates two cached sync dates.
 * Order matters: savePastSyncDate copies the existing last-sync date into the past key before
 * saveLastSyncDate overwrites it. getLastSyncDate and getPastSyncDate are public readers that fall
 * back to the epoch when the cache is missing or unreadable.
 */
package cc.brilavel.customer.services.sync;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Console;
import cc.brilavel.silvertape.DateTime;

import java.io.IOException;
import java.util.Date;

public class GamificationSync implements BaseSync {

    public void getUpdates() {
        Console.log(Brilavel.getCurrentContext().getString(R.string.console_gamificationUpdates));
        Integer points = API.gamification.getPoints();
        Customer customer = Customer.getInstance();
        // A null current balance (the first sync) always takes the update path. Equal points skip
        // every write, including the cache dates. Example: a current balance of 120 and 150 from
        // the server gives previous 120 and current 150.
        if(customer.currentGameBalance == null || !customer.currentGameBalance.equals(points)) {
            customer.previousGameBalance = customer.currentGameBalance;
            customer.currentGameBalance = points;
            savePastSyncDate();
            saveLastSyncDate();
            // Persists the changed balances after both cache dates have been written.
            Customer.saveLocal();
        }
    }

    public static Date getLastSyncDate() {
        Date date;
        try {
            date = Cache.get(Constants.Cache.LAST_GAMIFICATION_SYNC, Date.class, new Date(0));
        } catch (CacheLeakedException e) {
            e.printStackTrace();
            date = new Date(0);
        }
        return date;
    }

    private static void saveLastSyncDate() {
        try {
            Cache.put(Constants.Cache.LAST_GAMIFICATION_SYNC, new Date(DateTime.UTCNow().getTime()));
        } catch (IOException | CacheLeakedException e) {
            e.printStackTrace();
        }
    }

    public static Date getPastSyncDate() {
        Date date;
        try {
            date = Cache.get(Constants.Cache.PAST_GAMIFICATION_SYNC, Date.class, new Date(0));
        } catch (CacheLeakedException e) {
            e.printStackTrace();
            date = new Date(0);
        }
        return date;
    }

    private static void savePastSyncDate() {
        try {
            // Must run before saveLastSyncDate. Otherwise it would copy the new date, and both
            // keys would hold the same time.
            Cache.put(Constants.Cache.PAST_GAMIFICATION_SYNC, getLastSyncDate());
        } catch (IOException | CacheLeakedException e) {
            e.printStackTrace();
        }
    }

}
