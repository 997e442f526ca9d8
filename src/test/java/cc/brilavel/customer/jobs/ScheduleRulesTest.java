/*
 * Checks Schedule.getNextTriggerTime: a trigger set from an instant fires at that time of day
 * today if it has not passed, else tomorrow.
 */
package cc.brilavel.customer.jobs;

import static org.junit.Assert.assertEquals;

import cc.brilavel.customer.services.scheduling.Schedule;
import cc.brilavel.silvertape.TimeSpan;

import org.junit.Test;

public class ScheduleRulesTest {
    static long nextTrigger(long at) {
        Schedule schedule = new Schedule();
        schedule.setTriggerAt(TimeSpan.parse(at));
        return schedule.getNextTriggerTime();
    }

    @Test
    public void aScheduleNextTriggersAtItsTimeOfDayTodayOrElseTomorrow() {
        // Within a one-second tolerance: an hour ahead fires in an hour, now fires now, and an
        // hour ago rolls over to 23 hours from now.
        long now = System.currentTimeMillis(), hour = 3600000;
        assertEquals(now + hour, nextTrigger(now + hour), 1000);
        assertEquals(now, nextTrigger(now), 1000);
        assertEquals(now + 23 * hour, nextTrigger(now - hour), 1000);
    }
}
