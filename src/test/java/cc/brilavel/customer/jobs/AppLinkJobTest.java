/*
 * Follows a customer of the dealer whose manufacturer is set to the one the proxy serves, from
 * sign-up to log off. A Bluetooth connection starts AppLinkService, whose proxy is then fed
 * vehicle data by hand. The test checks in turn the cached data, the spoken reminder and the
 * notification, then the lock screen opening and closing with speed, the reminder dialog that
 * records a check, and the service stopping at log off. Each step depends on the state the one
 * before left.
 */
package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.Journeys.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.activities.LockScreenActivity_;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.customer.activities.SettingsActivity_;
import cc.brilavel.customer.cards.AlignmentAndBalancingCheckCard;
import cc.brilavel.customer.lockscreen.LockScreenManager;
import cc.brilavel.customer.models.AppLinkData;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.applink.AppLinkService;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Cache;

import com.ford.syncV4.proxy.SyncProxyALM;

import dealerserver.DealerServer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(AppTestRunner.class)
public class AppLinkJobTest {
    /** A Ford customer's phone joins the car: the proxy's data fills AppLinkData, reminds, speaks and locks the screens. */
    @Test
    public void aFordCustomersCarFeedsDataRemindsAndLocksTheScreensWhileMoving() throws Exception {
        // The previous manufacturer is put back in finally, because the server is shared by every
        // test in the JVM.
        String before = DealerServer.staff().setDealerManufacturer("FordManufacturer");
        try {
            signUpAndLogIn("849.093.406-10", "(11) 92007-0001");
        } finally {
            DealerServer.staff().setDealerManufacturer(before);
        }
        addVehicle("Argo Drive 1.3");
        assertTrue(Customer.isFordCustomer());
        // 5300 km is the odometer the check dialog records later, unlike the 5200 km the proxy
        // reports.
        Vehicle.getCurrent().addOdometer(5300);

        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // An enabled adapter with one bonded device is the setup under which the connection
        // broadcast is expected to start the service.
        shadowOf(bt).setEnabled(true);
        shadowOf(bt).setBondedDevices(Collections.singleton(bt.getRemoteDevice("00:11:22:33:AA:BB")));
        // Clearing the earlier starts makes the next started service the one caused by the
        // broadcast.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AppLinkService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records startService, so the service is built and started here from the
        // recorded Intent.
        ServiceController<AppLinkService> service = Robolectric.buildService(AppLinkService.class, start).create().startCommand(0, 1);
        SyncProxyALM proxy = service.get().getProxy();

        // Driving past 5,000 km: fuel kept, reminded (notification and voice), screens locked.
        proxy.feedVehicleData(42.5, 5200, 60.0);
        // Fuel level 42.5 is read back from the cache key, which shows it was stored and not only
        // held in memory.
        assertEquals(42.5, Cache.get("cache_applink", AppLinkData.class).FuelLevel.level, 0);
        // 10200 is the 5200 km fed plus 5000, the interval the reminder uses.
        assertEquals(10200, (int) AppLinkData.getCurrent().AlignmentAndBalancing.getNextKmNotification());
        assertEquals(Collections.singletonList("Precisamos realizar um alinhamento e balanceamento!"), proxy.spoken);
        assertTrue(LockScreenManager.getLockScreenStatus());
        // Moving at 60 starts the lock screen through the application, so it is the next started
        // activity there.
        Intent locked = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity_.class.getName(), locked.getComponent().getClassName());
        LockScreenActivity_ lock = open(LockScreenActivity_.class, locked);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is the only notification posted so far.
        Notification reminder = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MainActivity_.class.getName(), tap.getComponent().getClassName());
        MainActivity_ main = open(MainActivity_.class, tap);
        // Any screen resumed while moving shows the lock screen again.
        next(main, LockScreenActivity_.class);

        // Stopped: the lock screen closes and the reminder's screen records the check at the vehicle's odometer.
        proxy.feedVehicleData(null, null, 0.0);
        // A speed of 0.0 with null fuel and distance is enough to clear the lock status.
        assertFalse(LockScreenManager.getLockScreenStatus());
        assertTrue(lock.isFinishing());
        // The card is built directly on the main screen, and its click shows the dialog that the
        // idle below commits.
        new AlignmentAndBalancingCheckCard(main).getView().performClick();
        idle();
        // The dialog is taken as the first fragment on the main screen.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(R.id.dialogOk).performClick();
        AppLinkData saved = Cache.get("cache_applink", AppLinkData.class);
        // The check is recorded at 5300, the vehicle's odometer, not the proxy's 5200. Next and
        // notification are 5300 + 5000 = 10300.
        assertEquals(5300, (int) saved.AlignmentAndBalancing.getLastKm());
        assertEquals(10300, (int) saved.AlignmentAndBalancing.getNextKm());
        assertEquals(10300, (int) saved.AlignmentAndBalancing.getNextKmNotification());

        // Log off (Settings) ends the service.
        SettingsActivity_ settings = open(SettingsActivity_.class, null);
        ListView list = (ListView) settings.findViewById(R.id.settingsList);
        // getView builds a fresh row for position 1, the log-off entry, and clicks it outside any
        // window.
        list.getAdapter().getView(1, null, list).performClick();
        confirm(settings, "deleteConfirm");
        idle();
        // Log off clears the service's proxy, and the stop is recorded as a stopped service.
        assertNull(service.get().getProxy());
        assertEquals(AppLinkService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
