/*
 * Bridges the car's SYNC connection to the app: vehicle data updates AppLinkData and may raise the
 * alignment reminder, while distraction and speed decide the lock flag. Spoken messages pass
 * through QueueSpeak, so only one is sent to the car at a time. The proxy is created once per
 * start and disposed when the service stops, which also unlocks the screens.
 */
package cc.brilavel.customer.services.applink;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Pair;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.lockscreen.LockScreenManager;
import cc.brilavel.customer.models.AppLinkData;
import cc.brilavel.customer.models.FuelLevel;
import cc.brilavel.customer.services.notification.AlignmentBalancingNotification;
import cc.brilavel.enzofiat.R;

import com.ford.syncV4.proxy.SyncProxyALM;
import com.ford.syncV4.proxy.interfaces.IProxyListenerALM;

import java.util.Observable;
import java.util.Observer;

/**
 * Runs the SYNC proxy while a Ford customer's phone is joined to the car: keeps the fuel level and the alignment
 * reminder in AppLinkData, speaks QueueSpeak's messages one at a time and locks the screens while the car moves.
 */
public class AppLinkService extends Service implements IProxyListenerALM, Observer {
    private static final String ALIGNMENT_MESSAGE = "Precisamos realizar um alinhamento e balanceamento!";

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no service instance is
     * alive.
     */
    private static AppLinkService instance = null;

    private SyncProxyALM proxy = null;
    private final QueueSpeak queueSpeak = new QueueSpeak();
    /**
     * Pre-incremented for each speak request, so the first request carries 1.
     */
    private int correlationId = 0;
    private boolean driverDistraction = false;
    /**
     * Last known speed; kept when a data update carries none and zeroed whenever the proxy stops.
     */
    private double speed = 0;

    public static AppLinkService getInstance() {
        return instance;
    }

    public SyncProxyALM getProxy() {
        return proxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        queueSpeak.addObserver(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startProxy();
        // START_STICKY asks the system to restart the service after it is killed; startProxy keeps
        // an existing proxy, so repeated starts create only one.
        return START_STICKY;
    }

    public void startProxy() {
        if (proxy == null) {
            proxy = new SyncProxyALM(this, getString(R.string.app_name), Constants.AppLink.APPLINK_ID);
        }
    }

    public void reset() {
        proxy.resetProxy();
    }

    public void stopService() {
        if (proxy != null) {
            proxy.dispose();
            // Cleared so that a later startProxy builds a new proxy.
            proxy = null;
        }
        setStopped();
    }

    @Override
    public void onDestroy() {
        stopService();
        queueSpeak.deleteObserver(this);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Nothing comes from the car until the proxy is back, so the screens are unlocked meanwhile.
    @Override
    public void onProxyClosed(String info, Exception e) {
        setStopped();
        Brilavel.getInstance().endSyncProxyInstance();
    }

    @Override
    public void onOnDriverDistraction(boolean distracted) {
        driverDistraction = distracted;
        updateLockScreen();
    }

    @Override
    public void onOnVehicleData(Double fuelLevel, Integer odometer, Double speed) {
        AppLinkData data = AppLinkData.getCurrent();
        // Computed against the threshold before it is moved: e.g. a threshold of 40,000 and an
        // odometer of 40,120 make it due and move the threshold to 45,120. A null odometer is
        // never due.
        boolean alignmentDue = odometer != null && odometer >= data.AlignmentAndBalancing.getNextKmNotification();

        if (fuelLevel != null) data.FuelLevel = new FuelLevel(fuelLevel);
        // Reminds again 5,000 km later unless the check is recorded first (AlignmentAndBalancingDialog).
        if (alignmentDue) data.AlignmentAndBalancing.setNextKmNotification(odometer + 5_000);
        // One save stores both the fuel level and the moved threshold.
        data.save();

        if (alignmentDue) {
            new AlignmentBalancingNotification(this);
            queueSpeak.add(ALIGNMENT_MESSAGE, true);
        }

        if (speed != null) this.speed = speed;
        updateLockScreen();
    }

    // QueueSpeak hands over its head; it is popped once the car has spoken it, which hands over the next.
    @Override
    @SuppressWarnings("unchecked")
    public void update(Observable observable, Object message) {
        if (proxy != null) proxy.speak(((Pair<String, Boolean>) message).first, ++correlationId);
    }

    @Override
    public void onSpeakResponse(int correlationId, boolean success) {
        // Pops whether or not the car succeeded, so a failed message is not retried and the next
        // one is still sent.
        queueSpeak.pop();
    }

    private void setStopped() {
        speed = 0;
        driverDistraction = false;
        updateLockScreen();
    }

    private void updateLockScreen() {
        // Locked while the car moves or while the car reports the driver as distracted; either one
        // alone is enough.
        LockScreenManager.setLockScreenStatus(speed > 0 || driverDistraction);
    }
}
