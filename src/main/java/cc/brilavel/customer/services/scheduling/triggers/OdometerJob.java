/*
 * Raises odometer notifications for the customer's vehicles at most once per 15-day window. The
 * window is tracked by a Date stored in Cache under a fixed key. start() first checks
 * alreadyNotified. If the window has passed and there are vehicles, each vehicle gets a
 * NotificationOdometer, and the current time is saved after each one. A missing or unreadable
 * cached date falls back to the epoch, which makes the window count as elapsed.
 */
package cc.brilavel.customer.services.scheduling.triggers;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Odometer;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.notification.NotificationOdometer;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Period;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class OdometerJob extends Job {

    /**
     * Cache key shared by saveNotificationDate and getLastNotificationDate.
     */
    private static final String CACHE_LAST_ODOMETER_NOTIFICATION = "lastOdometerNotification";

    @Override
    public void start() {
        if (!alreadyNotified()) {
            if (Customer.getInstance() != null && !Customer.getInstance().getAllVehicles().isEmpty() &&
                    Customer.getInstance().getAllVehicles() != null) {
                Customer.getInstance().getAllVehicles().foreach(new Centipede.ItemProcessor<Vehicle, Void>() {
                    @Override
                    public Void doIt(Vehicle vehicle) {
                        if (!vehicle.Odometer.isEmpty()) {
                            Odometer lastOdometer = vehicle.Odometer.first();
                            if (lastOdometer.DateCreated == null || (lastOdometer.DateCreated.getTime() >= Period.days(7))) {
                                new NotificationOdometer(context, vehicle);
                                saveNotificationDate();
                                return null;
                            }
                        }
                        // Both paths through doIt create exactly one notification for the vehicle
                        // and then save the date.
                        new NotificationOdometer(context, vehicle);
                        saveNotificationDate();
                        return null;
                    }
                });
            }
        }
    }

    private boolean alreadyNotified() {
        Calendar calendarNow = Calendar.getInstance();
        long lastNotificationMillis = getLastNotificationDate().getTime();
        long timeSinceLastNotification = calendarNow.getTimeInMillis() - lastNotificationMillis;
        // Example: a date saved 10 days ago gives 10 days <= 15 days, so this returns true and
        // start() does nothing. At 16 days it returns false. Exactly 15 days still counts as
        // already notified.
        return timeSinceLastNotification <= Period.days(15);
    }

    private void saveNotificationDate() {
        try {
            // A failed write is only printed. The next run then reads the older date or the epoch
            // and notifies again.
            Cache.put(CACHE_LAST_ODOMETER_NOTIFICATION, new Date());
        } catch (IOException | CacheLeakedException e) {
            e.printStackTrace();
        }
    }

    private Date getLastNotificationDate() {
        Date date;
        try {
            // Because the default is the epoch when nothing is cached, the first run always passes
            // the 15-day guard.
            date = Cache.get(CACHE_LAST_ODOMETER_NOTIFICATION, Date.class, new Date(0));
        } catch (CacheLeakedException e) {
            e.printStackTrace();
            date = new Date(0);
        }
        return date;
    }

}
