package cc.brilavel.customer.services.applink;

import static cc.brilavel.customer.Journeys.idle;
import static cc.brilavel.customer.Journeys.open;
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
import cc.brilavel.customer.models.AlignmentAndBalancing;
import cc.brilavel.customer.models.AppLinkData;

import com.ford.syncV4.proxy.SyncProxyALM;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(AppTestRunner.class)
public class AppLinkRulesTest {
    private static AppLinkService startService() {
        return Robolectric.buildService(AppLinkService.class).create().startCommand(0, 1).get();
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void alignmentIsRemindedFromNextKmNotificationThenEvery5000KmUntilRecorded() {
        AlignmentAndBalancing fresh = new AlignmentAndBalancing();
        assertEquals(5000, (int) fresh.getNextKm());
        assertEquals(5000, (int) fresh.getNextKmNotification());

        SyncProxyALM proxy = startService().getProxy();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        proxy.feedVehicleData(30.0, 4999, null);
        assertEquals(0, shadowOf(nm).size());
        assertEquals(30.0, AppLinkData.getCurrent().FuelLevel.level, 0);
        proxy.feedVehicleData(null, 5000, null);
        assertEquals(1, shadowOf(nm).size());
        assertEquals(1, proxy.spoken.size());
        assertEquals(10000, (int) AppLinkData.getCurrent().AlignmentAndBalancing.getNextKmNotification());
        assertEquals(30.0, AppLinkData.getCurrent().FuelLevel.level, 0);
        proxy.feedVehicleData(null, 9999, null);
        proxy.feedVehicleData(55.0, null, null);
        assertEquals(1, shadowOf(nm).size());
        proxy.feedVehicleData(null, 10000, null);
        assertEquals(2, shadowOf(nm).size());
        assertEquals(2, proxy.spoken.size());
    }

    @Test
    public void screensLockWhileTheCarMovesOrTheDriverIsDistracted() throws Exception {
        SyncProxyALM proxy = startService().getProxy();
        proxy.feedDriverDistraction(true);
        assertTrue(LockScreenManager.getLockScreenStatus());
        assertEquals(LockScreenActivity_.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        proxy.feedVehicleData(null, null, 50.0);
        proxy.feedDriverDistraction(false);
        assertTrue(LockScreenManager.getLockScreenStatus());
        assertNull(app().getNextStartedActivity());
        LockScreenActivity_ lock = open(LockScreenActivity_.class, null);

        // A screen that comes to the front while locked (LockScreenBase) brings the lock screen back.
        VehicleMissingActivity_ other = open(VehicleMissingActivity_.class, null);
        assertEquals(LockScreenActivity_.class.getName(), app().getNextStartedActivity().getComponent().getClassName());

        proxy.feedVehicleData(null, null, 0.0);
        assertFalse(LockScreenManager.getLockScreenStatus());
        assertTrue(lock.isFinishing());
        other = open(VehicleMissingActivity_.class, null);
        assertNull(app().getNextStartedActivity());
        assertNull(shadowOf(other).getNextStartedActivity());

        // The connection drops: unlocked, and the proxy is reset so the car's data comes through again.
        proxy.feedVehicleData(null, null, 20.0);
        proxy.close("lost");
        assertFalse(LockScreenManager.getLockScreenStatus());
        proxy.feedVehicleData(null, null, 20.0);
        assertTrue(LockScreenManager.getLockScreenStatus());
    }

    @Test
    public void bluetoothStartsTheServiceOnlyWhenOnAndPairedAndDisconnectEndsIt() {
        Application context = RuntimeEnvironment.getApplication();
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        app().clearStartedServices();
        shadowOf(bt).setEnabled(false);
        shadowOf(bt).setBondedDevices(Collections.singleton(bt.getRemoteDevice("00:11:22:33:AA:BB")));
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        idle();
        assertNull(app().getNextStartedService());
        shadowOf(bt).setEnabled(true);
        shadowOf(bt).setBondedDevices(Collections.<BluetoothDevice>emptySet());
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        idle();
        assertNull(app().getNextStartedService());
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        idle();
        assertNull(app().getNextStoppedService());

        shadowOf(bt).setBondedDevices(Collections.singleton(bt.getRemoteDevice("00:11:22:33:AA:BB")));
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        idle();
        assertEquals(AppLinkService.class.getName(), app().getNextStartedService().getComponent().getClassName());
        AppLinkService service = startService();
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        idle();
        assertNull(service.getProxy());
        assertEquals(AppLinkService.class.getName(), app().getNextStoppedService().getComponent().getClassName());
    }
}
