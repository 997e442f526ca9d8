/*
 * Forwards every incoming push broadcast to NotificationService.
 */
package cc.brilavel.customer.services.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import cc.brilavel.customer.services.notification.NotificationService;

/**
 * Receives the GCM push and hands it to NotificationService, keeping the device awake until the
 * service calls completeWakefulIntent.
 */
public class GCMReceiver extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The same intent, extras included, is retargeted at the service, so the service reads the
        // push data straight from it.
        startWakefulService(context, intent.setComponent(new ComponentName(context, NotificationService.class)));
    }
}
