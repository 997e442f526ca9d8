/*
 * Pushes the queued sync data when the device regains network connectivity. A static flag
 * remembers the state seen at the previous broadcast, so only a change from disconnected to
 * connected triggers a push. Repeated connected broadcasts are ignored.
 */
package cc.brilavel.customer.services.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.silvertape.NetworkUtilities;

import org.androidannotations.api.BackgroundExecutor;

public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * The field is static so it survives across receiver instances, which the system may create
     * for each broadcast. It starts false, so the first connected broadcast after process start
     * always pushes.
     */
    private static boolean wasConnectedOnLastChange = false;

    public ConnectivityReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        // Broadcasts without extras are ignored and leave the flag unchanged.
        if (extras != null) {
            if (NetworkUtilities.isConnected(context)){
                if(!wasConnectedOnLastChange) {
                    BackgroundExecutor.execute(
                            //Executa em paralelo para não interferir com a receiverThread
                            new Runnable() {
                                @Override
                                public void run() {
                                    SyncManager.pushQueues();
                                }
                            }
                    );
                }
                wasConnectedOnLastChange = true;
            }
            else{
                wasConnectedOnLastChange = false;
            }
        }
    }
}
