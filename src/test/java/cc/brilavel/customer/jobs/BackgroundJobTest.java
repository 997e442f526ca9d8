/*
 * Drives the app's background work through its Android entry points. Broadcasts for pushes and
 * connectivity, hand-built services, fired alarms and an uncaught exception stand in for the
 * system. The static helpers read the sync queues, alarms and notifications back through Cache and
 * Robolectric shadows, and BackgroundRulesTest reuses them. Several tests replace
 * BackgroundExecutor's executor or API fields. Each test runs in a sandbox of its own, so those
 * replacements last only for that test.
 */
package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.AppTestRunner.waitFor;
import static cc.brilavel.customer.Journeys.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.activities.LoginActivity_;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.customer.activities.SchedulesActivity_;
import cc.brilavel.customer.apis.ModelApi;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Dealer;
import cc.brilavel.customer.models.Fuel;
import cc.brilavel.customer.models.Refuelling;
import cc.brilavel.customer.models.ScheduleRequest;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.ghost.GhostService;
import cc.brilavel.customer.services.gcm.GCMRegistration;
import cc.brilavel.customer.services.notification.NotificationService;
import cc.brilavel.customer.services.scheduling.Schedule;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.customer.services.sync.SyncQueues;
import cc.brilavel.silvertape.Cache;

import com.google.gson.Gson;

import dealerserver.DealerServer;

import java.security.Permission;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/** Background work driven by its Android entry points: the service, the receivers, the alarms and the crash handler. */
@RunWith(AppTestRunner.class)
public class BackgroundJobTest {
    static Application app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Each call reads the queues from the cache again, so a waitFor sees what the sync code has
     * persisted.
     */
    static SyncQueues.SyncableQueue queues() throws Exception {
        return Cache.get(Constants.Cache.SYNC_QUEUES, SyncQueues.SyncableQueue.class);
    }

    /**
     * Started-service Intents are consumed until one for cls is found; the ones passed over are
     * dropped.
     */
    static Intent startedService(Class<?> cls) {
        // The loop ends when the recorded starts run out, and the AssertionError below follows.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(cls.getName())) return i;
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    static Schedule scheduleOf(ScheduledAlarm alarm) {
        // The alarm's PendingIntent carries its schedule as JSON in the schedule extra.
        return new Gson().fromJson(shadowOf(alarm.operation).getSavedIntent().getStringExtra("schedule"), Schedule.class);
    }

    static ScheduledAlarm alarmFor(String tag) {
        // Returns the first alarm whose schedule has the tag, or null when none has it.
        for (ScheduledAlarm a : alarms().getScheduledAlarms()) if (scheduleOf(a).tag.equals(tag)) return a;
        return null;
    }

    static ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static List<Notification> notifications() {
        return notificationManager().getAllNotifications();
    }

    static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    static void setConnected(boolean connected) {
        // Only the state of the active network changes; the receivers learn of it only from the
        // broadcast that the tests send afterwards.
        NetworkInfo info = ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        shadowOf(info).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** A push as GCM delivers it: GCMReceiver hands it to NotificationService, which is run here until it stops. */
    static void push(String type, String message, String data, String registrationId) throws Exception {
        // The category names the app's package, and the extras carry type, message, data and
        // registration id as the push does.
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("cc.brilavel.enzofiat")
                .putExtra("type", type).putExtra("message", message).putExtra("data", data).putExtra("RegistrationId", registrationId));
        // The idle lets the receiver run, so that it starts NotificationService.
        idle();
        NotificationService service = Robolectric.buildService(NotificationService.class, startedService(NotificationService.class))
                .create().startCommand(0, 1).get();
        // The service does its work on its own thread, so the test waits until it has stopped
        // itself.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void ghostServiceStartsTheSyncLoopWhosePassPullsTheServersChanges() throws Exception {
        signUpAndLogIn("603.470.404-97", "(11) 92006-0001");
        addVehicle("Uno Way 1.0");
        // Waits until the customer's balance has been loaded, so that 0 is known before points are
        // awarded on the server.
        waitFor(() -> Customer.getInstance().currentGameBalance != null);
        DealerServer.staff().awardPoints("603.470.404-97", 40);

        // The service's endless loops (sync every 30 min, customer every 24 h, GCM heartbeat) sleep on Robolectric's
        // clock, which never waits: the tasks it starts are held, and one turn of the sync loop is run.
        List<Runnable> loops = new CopyOnWriteArrayList<>();
        // Tasks from any thread other than the service's are run for real on this pool.
        ExecutorService pool = Executors.newCachedThreadPool();
        Thread test = Thread.currentThread();
        boolean[] oneTurn = {false}, notified = {false};
        BackgroundExecutor.setExecutor(r -> {
            // Tasks submitted from the IntentService[Ghost] thread are the service's endless
            // loops; they are held, not run.
            if (Thread.currentThread().getName().equals("IntentService[Ghost]")) loops.add(r); else pool.execute(r);
            // When the test thread runs a held loop and it submits work, the work goes to the
            // pool, and the throw then breaks the loop after that one pass. The flag is cleared
            // first, so only one pass is cut.
            if (oneTurn[0] && Thread.currentThread() == test) {
                oneTurn[0] = false;
                throw new CancellationException("one turn");
            }
        });
        Robolectric.buildService(GhostService.class, startedService(GhostService.class)).create().startCommand(0, 1);
        // There are three loops: sync, customer and heartbeat.
        waitFor(() -> loops.size() == 3);
        // No pass has run yet, so the 40 awarded points are not yet seen.
        assertEquals(Integer.valueOf(0), Customer.getInstance().currentGameBalance);
        // The flag is set only on a change notified while SyncManager is not busy, that is once
        // the pass has finished.
        Customer.getInstance().addObserver((o, arg) -> notified[0] |= !SyncManager.isBusy());
        oneTurn[0] = true;
        try {
            // The sync loop is held first, so index 0 is the one run.
            loops.get(0).run();
            fail("the sync loop should hand its pass over");
        } catch (CancellationException handedOver) {
        }
        waitFor(() -> notified[0]);
        assertEquals(Integer.valueOf(40), Customer.getInstance().currentGameBalance);
        // The new balance is also persisted in the customer cache.
        assertEquals(Integer.valueOf(40), Cache.get(Constants.Cache.CUSTOMER, Customer.class).currentGameBalance);

        // A null answer for the dealer's models keeps the synced ones.
        ModelApi models = API.model;
        // The lambda replaces the whole API; finally restores it, so later calls reach the server
        // again.
        API.model = (dealerId, fromYear) -> null;
        try {
            SyncManager.model.getUpdates();
        } finally {
            API.model = models;
        }
        assertFalse(Dealer.getInstance().Model.isEmpty());

        // The 24-hour loop's customer refresh keeps the vehicle that the pass synced.
        notified[0] = false;
        SyncManager.customer.getUpdates();
        waitFor(() -> notified[0]);
        // Exactly one vehicle stays, the one added and synced earlier.
        assertEquals(1, Customer.getInstance().getAllVehicles().size());
    }

    @Test
    public void itemsPushedOrDeletedOfflineStayQueuedUntilConnectivityReturns() throws Exception {
        signUpAndLogIn("336.980.270-89", "(11) 92006-0002");
        Vehicle vehicle = addVehicle("Argo Drive 1.3");
        // The refuelling has a 14800 odometer; it is pushed and awaited until the server holds it
        // and both queues are empty.
        Refuelling refuelling = new Refuelling(Fuel.GASOLINE, 5.9, 177.0, 14800, null, null);
        vehicle.Refuelling.add(refuelling);
        SyncManager.push(refuelling);
        waitFor(() -> !refuelling.LocalOnly && queues().Vehicle.isEmpty() && queues().Refuelling.isEmpty());

        setConnected(false);
        // Both the network state and the broadcast are needed: the broadcast triggers the check
        // and the state is what it reads.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        idle();
        vehicle.addOdometer(15000);
        vehicle.Refuelling.remove(refuelling);
        SyncManager.delete(refuelling);
        // While offline, the odometer push and the delete wait in their queues, one item each.
        waitFor(() -> queues().Odometer.size() == 1 && queues().Refuelling.size() == 1);
        assertEquals(Integer.valueOf(15000), queues().Odometer.get(0).Km);
        // A deletion is queued as an item marked delete rather than removed from the queue.
        assertTrue(queues().Refuelling.get(0).delete);
        assertTrue(vehicle.Odometer.first().LocalOnly);
        // Asking the server directly shows that nothing reached it: no current odometer and still
        // one refuelling.
        assertNull(API.vehicle.getAll().get(0).CurrentOdometer);
        assertEquals(1, API.refuelling.getRefuellings().size());

        setConnected(true);
        // The reconnect broadcast is what flushes the queues; no sync loop runs in this test.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
        waitFor(() -> queues().Odometer.isEmpty() && queues().Refuelling.isEmpty());
        assertFalse(vehicle.Odometer.first().LocalOnly);
        // After the flush the server's vehicle shows odometer 15000 and the refuelling is gone.
        assertEquals(Integer.valueOf(15000), API.vehicle.getAll().get(0).CurrentOdometer.Km);
        assertTrue(API.refuelling.getRefuellings().isEmpty());
    }

    @Test
    public void mainScreenSchedulesTheJobsWhoseAlarmsPostTheirNotifications() throws Exception {
        signUpAndLogIn("744.311.485-07", "(11) 92006-0003");
        Vehicle vehicle = addVehicle("Uno Way 1.0");
        open(MainActivity_.class, null);
        // Opening the main screen schedules five alarms.
        assertEquals(5, alarms().getScheduledAlarms().size());

        ScheduledAlarm routines = alarmFor("Routines");
        // %tT formats the trigger milliseconds as local time, so the routines alarm is due at
        // 07:00:10.
        assertEquals("07:00:10", String.format("%tT", routines.getTriggerAtMs()));
        alarms().fireAlarm(routines);
        idle();
        Notification pending = notifications().get(0);
        assertEquals("Seu veículo tem 3 pendências", pending.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(vehicle.Id.toString(), opens(pending).getStringExtra("NotificationPendencyVehicleId"));
        // Firing the alarm schedules a new one for the same tag, and the count stays at five.
        assertNotSame(routines, alarmFor("Routines"));
        assertEquals(5, alarms().getScheduledAlarms().size());

        alarms().fireAlarm(alarmFor("Odometer"));
        idle();
        Notification odometer = notifications().get(1);
        // The odometer notification opens the main screen, which shows the fragment tagged
        // odometer.
        MainActivity_ main = open(MainActivity_.class, opens(odometer));
        idle();
        assertNotNull(main.getFragmentManager().findFragmentByTag("odometer"));
    }

    @Test
    public void aCallMePushForSchedulesSyncsThemAndPostsItsNotification() throws Exception {
        signUpAndLogIn("128.923.276-87", "(11) 92006-0004");
        Vehicle vehicle = addVehicle("Strada Freedom 1.3");
        // The push below needs this device's registration id, and the request needs a periodic
        // maintenance of the dealer.
        waitFor(() -> GCMRegistration.getRegistrationId() != null && !Customer.getInstance().Dealer.PeriodicMaintenance.isEmpty());
        ScheduleRequest request = new ScheduleRequest("09:00", Customer.getInstance().Dealer.PeriodicMaintenance.get(0));
        vehicle.ScheduleRequest.prepend(request);
        SyncManager.push(request);
        waitFor(() -> !request.LocalOnly);
        // 86400000 ms puts the confirmed date one day ahead.
        DealerServer.staff().confirmScheduleRequest(request.Id.toString(), new Date(System.currentTimeMillis() + 86400000L));

        push("CallMe", "Agendamento", "%7B%22Model%22%3A%22Schedule%22%7D", GCMRegistration.getRegistrationId());
        // The push is handled before push returns, so the synced schedule and its notification are
        // already there.
        assertEquals(1, vehicle.Schedule.size());
        assertEquals(1, notifications().size());
        SchedulesActivity_ schedules = open(SchedulesActivity_.class, opens(notifications().get(0)));

        push("Logoff", "Sessão encerrada", null, GCMRegistration.getRegistrationId());
        // A Logoff push sends the open screen to login and clears the token.
        next(schedules, LoginActivity_.class);
        assertEquals("", Customer.getToken());
    }

    @Test
    public void anUncaughtExceptionIsReportedToTheServer() throws Exception {
        List<Runnable> held = new CopyOnWriteArrayList<>();
        // Holding the tasks keeps the crash report from running until the test runs it.
        BackgroundExecutor.setExecutor(held::add);
        // The thread's uncaught exception reaches the app's handler, which submits one report
        // task.
        Thread crash = new Thread(() -> { throw new IllegalStateException("falha de teste 7310"); });
        crash.start();
        crash.join();
        assertEquals(1, held.size());
        // The report's task ends the process, whether the server is down or takes the report; here the exit is refused.
        SecurityManager refuseExit = new SecurityManager() {
            // All other permission checks are allowed, so only the exit is refused.
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        };
        System.setSecurityManager(refuseExit);
        try {
            // The same task runs twice, first with the server refusing calls, then accepting them;
            // both runs must try to exit.
            for (boolean down : new boolean[] {true, false}) {
                DealerServer.refuseCalls(down);
                try {
                    held.get(0).run();
                    fail("the report's task should end the process");
                } catch (SecurityException exit) {
                    // Both runs end the process with status 1.
                    assertEquals("exit 1", exit.getMessage());
                }
            }
        } finally {
            DealerServer.refuseCalls(false);
            // The server and the security manager are restored in finally, so a failure does not
            // leave later tests refused.
            System.setSecurityManager(null);
        }
        String reports = DealerServer.exceptions().toString();
        // The reports must carry the subject with the version tag and the exception in the HTML
        // body.
        assertTrue(reports, reports.contains("\"Subject\":\"[Android exception][v102] falha de teste 7310\""));
        assertTrue(reports, reports.contains("<div>[N/A] N/A</div><div>java.lang.IllegalStateException: falha de teste 7310"));
    }
}
