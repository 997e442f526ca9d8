/*
 * Checks the rules of the app's background work: a push that fails while the server is down
 * schedules a one-off sync retry alarm, and a schedule runs once more for each repeat left. A push
 * notifies only with a non-empty message, this device's registration id and the right data. The
 * tests reuse BackgroundJobTest's helpers for queues, alarms and pushes. JobScheduler and the
 * alarm manager are checked together, because each schedule must have exactly one alarm.
 */
package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.AppTestRunner.waitFor;
import static cc.brilavel.customer.Journeys.*;
import static cc.brilavel.customer.jobs.BackgroundJobTest.*;
import static org.junit.Assert.*;

import android.app.Notification;

import cc.brilavel.customer.API;
import cc.brilavel.customer.activities.LoginActivity_;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.gcm.GCMRegistration;
import cc.brilavel.customer.services.scheduling.JobScheduler;
import cc.brilavel.customer.services.scheduling.triggers.OdometerJob;
import cc.brilavel.customer.services.scheduling.triggers.SyncJob;
import cc.brilavel.silvertape.TimeSpan;

import dealerserver.DealerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(AppTestRunner.class)
public class BackgroundRulesTest {
    @Test
    public void aPushMadeWhileTheServerIsDownStaysQueuedUntilTheSyncRetryRuns() throws Exception {
        signUpAndLogIn("815.994.185-41", "(11) 92006-0005");
        Vehicle vehicle = addVehicle("Toro Volcano 2.0 Diesel");
        // Waits for the vehicle to sync, so the odometer is the only item queued once the server
        // refuses calls.
        waitFor(() -> queues().Vehicle.isEmpty());
        // The time is taken just before the push, so the retry can be checked against it.
        long pushedAt = System.currentTimeMillis();
        DealerServer.refuseCalls(true);
        try {
            vehicle.addOdometer(20000);
            // The failed push schedules the Sync_ensure retry; the server is accepting calls again
            // before the retry fires.
            waitFor(() -> alarmFor("Sync_ensure") != null);
        } finally {
            DealerServer.refuseCalls(false);
        }
        ScheduledAlarm retry = alarmFor("Sync_ensure");
        // 600000 ms is ten minutes after the push, with 2000 ms allowed for the time the push
        // took.
        assertEquals(pushedAt + 600000, retry.getTriggerAtMs(), 2000);
        // A repeat of 0 makes it a one-off schedule.
        assertEquals(0, scheduleOf(retry).repeat);
        assertEquals(1, queues().Odometer.size());
        assertTrue(queues().Odometer.get(0).LocalOnly);

        // The retry runs with the server back, and it empties the odometer queue.
        alarms().fireAlarm(retry);
        waitFor(() -> queues().Odometer.isEmpty());
        assertEquals(Integer.valueOf(20000), API.vehicle.getAll().get(0).CurrentOdometer.Km);
        // A one-off schedule leaves the queue; the five daily ones keep one alarm each.
        assertNull(JobScheduler.getInstance().search("Sync_ensure"));
        assertNull(alarmFor("Sync_ensure"));
        assertEquals(5, alarms().getScheduledAlarms().size());
    }

    @Test
    public void aScheduleRunsOnceMoreForEachRepeatLeft() throws Exception {
        JobScheduler scheduler = JobScheduler.getInstance();
        // Five alarms are already set before this test adds any.
        assertEquals(5, alarms().getScheduledAlarms().size());
        long inAnHour = System.currentTimeMillis() + 3600000;
        // insert returns true for a new tag and false for a tag already queued, even at a later
        // time.
        assertTrue(scheduler.insert(TimeSpan.parse(inAnHour), "Twice", 1, SyncJob.class));
        assertFalse(scheduler.insert(TimeSpan.parse(inAnHour + 60000), "Twice", 1, SyncJob.class));
        // The alarm for Twice is set for the hour ahead, within 2000 ms.
        assertEquals(inAnHour, alarmFor("Twice").getTriggerAtMs(), 2000);
        // Another job at the same time of day is queued and alarmed too, and outlives Twice.
        assertTrue(scheduler.insert(TimeSpan.parse(inAnHour), "Alongside", 0, OdometerJob.class));
        assertNotNull(alarmFor("Alongside"));

        // The first firing lowers repeat from 1 to 0, and both the queued schedule and the new
        // alarm show it.
        alarms().fireAlarm(alarmFor("Twice"));
        idle();
        assertEquals(0, scheduler.search("Twice").repeat);
        assertEquals(0, scheduleOf(alarmFor("Twice")).repeat);
        alarms().fireAlarm(alarmFor("Twice"));
        idle();
        // The second firing runs the last repeat, so both the schedule and its alarm are removed.
        assertNull(scheduler.search("Twice"));
        assertNull(alarmFor("Twice"));
        assertNotNull(scheduler.search("Alongside"));
        // Six alarms: the five daily ones plus Alongside, which has not fired.
        assertEquals(6, alarms().getScheduledAlarms().size());
    }

    @Test
    public void aPushIsActedOnByTypeOnlyWithAMessageAndThisDevicesRegistrationId() throws Exception {
        // Registration is started from a login screen, with no customer signed in.
        GCMRegistration.handle(open(LoginActivity_.class, null));
        waitFor(() -> GCMRegistration.getRegistrationId() != null);
        String id = GCMRegistration.getRegistrationId();
        String newVersion = "%7B%22Version%22%3A103%7D";

        // Each of these five pushes must be ignored: null message, empty message, another device's
        // id, no id, and in the last one different data.
        push("Update", null, newVersion, id);
        push("Update", "", newVersion, id);
        push("Update", "Nova versão", newVersion, "another-device");
        push("Update", "Nova versão", newVersion, null);
        push("Update", "Nova versão", "%7B%22Version%22%3A102%7D", id);
        assertTrue(notifications().isEmpty());

        // Only these two pushes pass every rule, so two notifications are posted.
        push("Update", "Nova versão", newVersion, id);
        push("Routine", "Hora de calibrar", "%7B%22Data%22%3A%22calibration%22%7D", id);
        assertEquals(2, notifications().size());
        Notification update = notificationManager().getNotification(1);
        // Notifications are not assumed to be in order; the routine is whichever is not id 1.
        Notification routine = notifications().get(notifications().get(0) == update ? 1 : 0);
        // The update notification opens the app's store page instead of a screen of the app.
        assertEquals("market://details?id=cc.brilavel.enzofiat", opens(update).getDataString());
        assertEquals("Hora de calibrar", routine.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity_.class.getName(), opens(routine).getComponent().getClassName());
    }
}
