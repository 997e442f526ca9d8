/*
 * Checks the odometer estimate and the next-routine dates that the main screen's cards show. It
 * builds vehicles and routine logs in memory, with every date placed relative to one fixed NOW.
 * vehicle() takes readings as km and days-ago pairs, and log() appends one routine log of a given
 * type.
 */
package cc.brilavel.customer.jobs;

import static org.junit.Assert.assertEquals;

import cc.brilavel.customer.models.Odometer;
import cc.brilavel.customer.models.RoutineLog;
import cc.brilavel.customer.models.RoutineType;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.silvertape.Period;

import java.util.Date;
import java.util.UUID;

import org.junit.Test;

/** The rules the main screen's cards rest on: the odometer estimate and the routines' next dates. */
public class MainScreenRulesTest {
    /**
     * Read once, so every date a test builds is measured from the same instant. Only calls that
     * read the clock themselves need the 5000 ms tolerance.
     */
    static final long NOW = System.currentTimeMillis();

    /**
     * A negative count gives a future date, e.g. daysAgo(-9) is nine days ahead of NOW. The
     * fractional part is truncated to whole units by the long cast.
     */
    static Date daysAgo(double days) {
        return new Date(NOW - (long) (days * Period.days(1)));
    }

    /**
     * The varargs must alternate Integer km and Integer days-ago, newest first. An odd count fails
     * at index i + 1, and a non-Integer fails the cast. Registration is 30 days back, so with no
     * readings 30 × 20 km gives the 600 expected below.
     */
    static Vehicle vehicle(Integer currentKm, Object... kmAndDaysAgo) {
        Vehicle v = new Vehicle();
        v.Id = UUID.randomUUID();
        v.DateCreated = daysAgo(30);
        v.CurrentOdometerLocal = currentKm;
        for (int i = 0; i < kmAndDaysAgo.length; i += 2) { // newest first, as the app keeps them
            Odometer o = new Odometer();
            o.Km = (Integer) kmAndDaysAgo[i];
            o.DateCreated = daysAgo((Integer) kmAndDaysAgo[i + 1]);
            v.Odometer.append(o);
        }
        return v;
    }

    /**
     * Each estimate is compared with a tolerance of 1 km, since NOW and the clock read inside
     * getEstimatedCurrentOdometer differ by a few milliseconds.
     */
    @Test
    public void odometerEstimate() {
        // No reading: 20 km a day since the vehicle was registered.
        assertEquals(600, vehicle(null).getEstimatedCurrentOdometer(), 1);
        // One reading 3 days old: 20 km a day since it.
        assertEquals(1060, vehicle(1000, 1000, 3).getEstimatedCurrentOdometer(), 1);
        // Two readings within 21 days, 800 km in 8 days: 100 km a day since the newest.
        assertEquals(11000, vehicle(10800, 10800, 2, 10000, 10).getEstimatedCurrentOdometer(), 1);
        // Only readings older than 21 days: 20 km a day since the newest.
        assertEquals(8600, vehicle(8000, 8000, 30, 5000, 60).getEstimatedCurrentOdometer(), 1);
        // A pace that gives nothing falls back to 20 km a day since the vehicle was registered.
        assertEquals(8600, vehicle(8000, 8000, 2, 8000, 10).getEstimatedCurrentOdometer(), 1);
    }

    /**
     * With no log, the next date is now. Otherwise it is 14 days after the latest log of that
     * type. Oil logged 20 and 5 days ago gives 5 − 14 = −9, so nine days ahead; water logged 1 day
     * ago gives thirteen days ahead.
     */
    @Test
    public void nextRoutineDates() {
        Vehicle v = vehicle(null);
        // A routine never logged is due now, checked against NOW within 5 s.
        assertEquals(NOW, v.getNextRoutineDate(RoutineType.OIL_CHECK).getTime(), 5000);
        log(v, RoutineType.OIL_CHECK, 20);
        log(v, RoutineType.WATER_CHECK, 1);
        // The newer oil check is appended after the older one, so the result cannot rely on list
        // order.
        log(v, RoutineType.OIL_CHECK, 5);
        // 14 days after the latest check of that type, whatever the order kept.
        assertEquals(daysAgo(-9).getTime(), v.getNextRoutineDate(RoutineType.OIL_CHECK).getTime());
        assertEquals(daysAgo(-13).getTime(), v.getNextRoutineDate(RoutineType.WATER_CHECK).getTime());
        // The 5-day log wins over the 20-day one, though it was appended last.
        assertEquals(daysAgo(5), v.getLastRoutine(RoutineType.OIL_CHECK).DateCreated);
        // Calibration was never logged, so like the fresh oil check it is due now.
        assertEquals(NOW, v.getNextRoutineDate(RoutineType.CALIBRATION).getTime(), 5000);
    }

    /**
     * Only the type id and the date are set, which is all the next-date rule reads.
     */
    static void log(Vehicle v, RoutineType type, int daysAgo) {
        RoutineLog log = new RoutineLog();
        log.RoutineTypeId = type.Id;
        log.DateCreated = daysAgo(daysAgo);
        v.RoutineLog.append(log);
    }
}
