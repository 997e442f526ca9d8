/*
 * Reacts to Bluetooth link changes. When a device connects, it asks the application to start its
 * sync proxy service, and when a device disconnects, it asks the application to end that service.
 * Both branches do nothing if the application instance is not available yet.
 */
package cc.brilavel.customer.services.receivers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.services.applink.AppLinkService;

public class AppLinkReceiver extends BroadcastReceiver {
    public AppLinkReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().compareTo(BluetoothDevice.ACTION_ACL_CONNECTED) == 0) {
            Brilavel app = Brilavel.getInstance();

            if (app != null) {
                app.startSyncProxyService();
            }
        } else if (intent.getAction().compareTo(BluetoothDevice.ACTION_ACL_DISCONNECTED) == 0) {
            AppLinkService als = AppLinkService.getInstance();
            Brilavel app = Brilavel.getInstance();

            // Ending also requires an existing AppLinkService instance, so a disconnect while no
            // service instance exists changes nothing.
            if (app != null && als != null) {
                app.endSyncProxyService();
            }
        }

        else if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
        }
    }
}
