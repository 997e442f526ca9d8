/*
 * Exercises AppLinkService against SyncProxyALM, with the test playing the car's side through the
 * proxy's feed and close methods. startService runs the service's create and start steps so that a
 * proxy exists. Each check then reads what the service left behind: posted notifications, the
 * proxy's spoken list, LockScreenManager's status, and the activities and services recorded on the
 * application's shadow. The last test sends Bluetooth broadcasts to see whether the service starts
 * or stops.
 */
package cc.brilavel.customer.services.applink;

import static cc.brilavel.customer.Journeys.addVehicle;
import static cc.brilavel.customer.Journeys.idle;
import static cc.brilavel.customer.Journeys.open;
import static cc.brilavel.customer.Journeys.signUpAndLogIn;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.activities.LockScreenActivity_;
import cc.brilavel.customer.activities.VehicleMissingActivity_;
import cc.brilavel.customer.lockscreen.LockScreenManager;
import cc.brilavel.customer.models.AppLinkData;

import com.ford.syncV4.proxy.SyncProxyALM;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(AppTestRunner.class)
public class AppLinkRulesTest {
    /**
     * create() then startCommand(0, 1) runs onCreate and onStartCommand, so getProxy returns the
     * proxy the service built.
     */
    private static AppLinkService startService() {
        return Robolectric.buildService(AppLinkService.class).create().startCommand(0, 1).get();
    }

    /**
     * The application's shadow records every activity and service started or stopped, and the
     * tests read those queues to see what the service launched.
     */
    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void alignmentIsRemindedFromNextKmNotificationThenEvery5000KmUntilRecorded() {
        SyncProxyALM proxy = startService().getProxy();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // At 4999 km no reminder is due yet; the 30% fuel level is stored anyway.
        proxy.feedVehicleData(30.0, 4999, null);
        assertEquals(0, shadowOf(nm).size());
        assertEquals(30.0, AppLinkData.getCurrent().FuelLevel.level, 0);
        // 5000 km reaches the threshold: one notification, one spoken message, and the next
        // threshold moves to 5000 + 5000 = 10000. A null fuel value leaves the stored 30.0 as it
        // was.
        proxy.feedVehicleData(null, 5000, null);
        assertEquals(1, shadowOf(nm).size());
        assertEquals(1, proxy.spoken.size());
        assertEquals(10000, (int) AppLinkData.getCurrent().AlignmentAndBalancing.getNextKmNotification());
        assertEquals(30.0, AppLinkData.getCurrent().FuelLevel.level, 0);
        // 9999 km is still short of 10000, and fuel-only data (55.0 with no odometer) never counts
        // toward a reminder.
        proxy.feedVehicleData(null, 9999, null);
        proxy.feedVehicleData(55.0, null, null);
        assertEquals(1, shadowOf(nm).size());
        // Exactly 10000 triggers the second notification and the second spoken message.
        proxy.feedVehicleData(null, 10000, null);
        assertEquals(2, shadowOf(nm).size());
        assertEquals(2, proxy.spoken.size());
    }

    @Test
    public void aDistractedDriverLocksUntilTheCarStopsAndALostConnectionUnlocks() throws Exception {
        SyncProxyALM proxy = startService().getProxy();
        // A distracted driver locks the screen and starts LockScreenActivity_.
        proxy.feedDriverDistraction(true);
        assertTrue(LockScreenManager.getLockScreenStatus());
        assertEquals(LockScreenActivity_.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        // At 50 km/h the lock stays on after distraction ends, and no new activity is started.
        proxy.feedVehicleData(null, null, 50.0);
        proxy.feedDriverDistraction(false);
        assertTrue(LockScreenManager.getLockScreenStatus());
        assertNull(app().getNextStartedActivity());

        // The connection drops: unlocked, so a screen that comes to the front stays; the proxy is reset so the car's
        // data comes through again.
        proxy.close("lost");
        assertFalse(LockScreenManager.getLockScreenStatus());
        VehicleMissingActivity_ other = open(VehicleMissingActivity_.class, null);
        assertNull(app().getNextStartedActivity());
        assertNull(shadowOf(other).getNextStartedActivity());
        // After the reset the car's data reaches the service again, and 20 km/h is enough to lock.
        proxy.feedVehicleData(null, null, 20.0);
        assertTrue(LockScreenManager.getLockScreenStatus());
    }

    @Test
    public void bluetoothStartsTheServiceOnlyForAFordCustomerWhenOnAndPairedAndDisconnectEndsIt() throws Exception {
        // The stand-in's dealer is not a Ford dealer.
        signUpAndLogIn("417.203.658-90", "(11) 92007-0002");
        addVehicle("Argo Drive 1.3");
        Application context = RuntimeEnvironment.getApplication();
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> paired = Collections.singleton(bt.getRemoteDevice("00:11:22:33:AA:BB"));
        // Clears services started during sign-up, so only what the broadcasts start is checked.
        app().clearStartedServices();
        // Each pair holds the adapter's enabled state and its bonded devices: off with a pairing,
        // on with none, on with a pairing. No case starts the service for this customer.
        Object[][] cases = {{false, paired}, {true, Collections.<BluetoothDevice>emptySet()}, {true, paired}};
        for (Object[] c : cases) {
            shadowOf(bt).setEnabled((Boolean) c[0]);
            shadowOf(bt).setBondedDevices((Set<BluetoothDevice>) c[1]);
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
            idle();
            assertNull(app().getNextStartedService());
        }
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        idle();
        // A disconnect with no running service stops nothing.
        assertNull(app().getNextStoppedService());

        AppLinkService service = startService();
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        idle();
        // Once the service is running, a disconnect drops its proxy and stops it.
        assertNull(service.getProxy());
        assertEquals(AppLinkService.class.getName(), app().getNextStoppedService().getComponent().getClassName());
    }
}
