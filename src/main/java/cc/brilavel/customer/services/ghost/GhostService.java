/*
 * Runs as a background intent service that loads the customer instance, hands itself to
 * SyncManager.runForever and then starts an endless background loop that sends two heartbeat
 * broadcasts every seven minutes.
 */
package cc.brilavel.customer.services.ghost;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.silvertape.Period;

import org.androidannotations.api.BackgroundExecutor;

public class GhostService extends IntentService
{
    public GhostService()
    {
        super("Ghost");
    }

    public GhostService(String name)
    {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Recupera instancia do cliente
        Customer.getInstance();

        SyncManager.runForever(this);

        keepGcmAlive();
    }

    private void keepGcmAlive()
    {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The loop has no exit, so this executor task stays busy for the life of the
                // process; the sleep sets the seven-minute gap between broadcast pairs.
                while (true)
                {
                    sendBroadcast(new Intent("com.google.android.intent.action.GTALK_HEARTBEAT"));
                    sendBroadcast(new Intent("com.google.android.intent.action.MCS_HEARTBEAT"));
                    SystemClock.sleep(Period.minutes(7));
                }
            }
        });
    }
}
