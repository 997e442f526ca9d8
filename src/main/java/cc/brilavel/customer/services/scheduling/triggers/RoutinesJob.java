/*
 * Notifies the customer about vehicles with routine checks coming due, at most once per three-day
 * window. start() checks the cached last-notification time. alertAllVehicle then counts, per
 * vehicle, how many of the calibration, oil and water checks fall due within the next day. It
 * raises one NotificationPendencyVehicle with that count when the count is above zero. The date is
 * saved after all vehicles are processed, even if nothing was pending, so the window restarts on
 * every run that passes the guard.
 */
package cc.brilavel.customer.services.scheduling.triggers;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.RoutineType;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.notification.NotificationPendencyVehicle;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.Period;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class RoutinesJob extends Job {

    private static final String ACTION_MORNING_CHECK = "actionMorningCheck";
    private static final String ACTION_POWER_DISCONNECTED = "actionPowerDisconnected";
    private static final String ACTION_NOTIFY = "actionMorningCheck";
    /**
     * Cache key for the last time start() got past the three-day guard with vehicles present.
     */
    private static final String CACHE_LAST_ROUTINE_NOTIFICATION = "lastRoutineNotification";

    @Override
    public void start() {
        if (!alreadyNotified()) {
            if (Customer.getInstance() != null && !Customer.getInstance().getAllVehicles().isEmpty()) {
                alertAllVehicle();
                saveNotificationDate();
            }
        }
    }

    private void alertAllVehicle() {
        Customer.getInstance().getAllVehicles().foreach(new Centipede.ItemProcessor<Vehicle, Void>() {
            @Override
            public Void doIt(Vehicle vehicle) {
                // Example: with oil due in 12 hours, water due in 3 days and calibration not due,
                // the counts are 0 + 1 + 0, so one notification carries a count of 1.
                int pendencyCount = 0;
                pendencyCount += calibrationCheck(vehicle) ? 1 : 0;
                pendencyCount += oilCheck(vehicle) ? 1 : 0;
                pendencyCount += waterCheck(vehicle) ? 1 : 0;
                if (pendencyCount > 0){
                    new NotificationPendencyVehicle(context, vehicle, pendencyCount);
                }
                return null;
            }
        });
    }

    /**
     * True when the next water-check date is earlier than now plus one day, so overdue dates count
     * too. The oil and calibration checks apply the same rule to their own routine type.
     */
    private boolean waterCheck(Vehicle vehicle) {
        return (new Date().getTime() + Period.days(1)) > vehicle.getNextRoutineDate(RoutineType.WATER_CHECK).getTime();
    }

    private boolean oilCheck(Vehicle vehicle) {
        return (new Date().getTime() + Period.days(1)) > vehicle.getNextRoutineDate(RoutineType.OIL_CHECK).getTime();
    }

    private boolean calibrationCheck(Vehicle vehicle) {
        return (new Date().getTime() + Period.days(1)) > vehicle.getNextRoutineDate(RoutineType.CALIBRATION).getTime();
    }

    private boolean alreadyNotified() {
        Calendar calendarNow = Calendar.getInstance();
        long lastNotificationMillis = getLastNotificationDate().getTime();
        long timeSinceLastNotification = calendarNow.getTimeInMillis() - lastNotificationMillis;
        // Example: a date saved 2 days ago returns true and start() skips. One saved 4 days ago
        // returns false.
        return timeSinceLastNotification <= Period.days(3);
    }

    private void saveNotificationDate() {
        try {
            // A failed write is only printed. The next run then reads the older date or the epoch
            // default and notifies again.
            Cache.put(CACHE_LAST_ROUTINE_NOTIFICATION, DateTime.UTCNow());
        } catch (IOException | CacheLeakedException e) {
            e.printStackTrace();
        }
    }

    private Date getLastNotificationDate() {
        Date date;
        try {
            // The epoch default makes the first run pass the three-day guard.
            date = Cache.get(CACHE_LAST_ROUTINE_NOTIFICATION, Date.class, new Date(0));
        } catch (CacheLeakedException e) {
            e.printStackTrace();
            date = new Date(0);
        }
        return date;
    }
}
