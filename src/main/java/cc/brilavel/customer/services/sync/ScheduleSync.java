/*
 * Fetches confirmed schedules since the last cached sync time, adds or updates each one locally,
 * saves, and then stores a new sync time. The stored time is ten minutes before now, so the next
 * request's window overlaps the previous one. addToParents and cleanParents are static helpers:
 * one appends schedules to their vehicles' Schedule lists, the other clears those lists on every
 * cached vehicle.
 */
package cc.brilavel.customer.services.sync;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Schedule;
import cc.brilavel.customer.models.Searchable;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.Period;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class ScheduleSync implements BaseSync {

    public void getUpdates() {
        Date lastScheduleDate = getLastSyncDate();
        List<Schedule> schedules = API.schedule.getConfirmedSchedules(DateTime.format(lastScheduleDate, "yyyy-MM-dd'T'HH:mm:ssZ"));
        if (schedules != null) {
            for (int i = 0; i < schedules.size(); i++) {
                schedules.get(i).addOrUpdate();
            }
            Customer.saveLocal();
            // Written only after a non-null response has been saved, so a failed fetch retries
            // from the same date.
            saveLastSyncDate();
        }
    }

    public static void addToParents(List<Schedule> scheduleList) {
        for (Schedule schedule : scheduleList) {
            // Each schedule's VehicleId must match a vehicle already in the cache.
            Searchable.getById(Vehicle.class, schedule.VehicleId).Schedule.append(schedule);
        }
    }

    public static void cleanParents() {
        Centipede<Vehicle> vehicleCentipede = new Centipede<>(Searchable.getAll(Vehicle.class).values());
        for (Vehicle vehicle : vehicleCentipede) {
            vehicle.Schedule.clear();
        }
    }

    private static Date getLastSyncDate() {
        Date date;
        try {
            // The epoch default makes the first run request from the epoch.
            date = Cache.get(Constants.Cache.LAST_SCHEDULE_SYNC, Date.class, new Date(0));
        } catch (CacheLeakedException e) {
            e.printStackTrace();
            date = new Date(0);
        }
        return date;
    }

    private static void saveLastSyncDate() {
        try {
            // Example: a sync finishing at 12:00 stores 11:50 as the next lower bound.
            Cache.put(Constants.Cache.LAST_SCHEDULE_SYNC, new Date(DateTime.UTCNow().getTime() - Period.minutes(10)));
        } catch (IOException | CacheLeakedException e) {
            e.printStackTrace();
        }
    }
}
