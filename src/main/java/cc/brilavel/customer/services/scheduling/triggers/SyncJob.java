/*
 * Job whose start() hands SyncManager.pushQueues to the AndroidAnnotations background executor, so
 * the receiver returns without waiting for the push to finish.
 */
package cc.brilavel.customer.services.scheduling.triggers;

import cc.brilavel.customer.services.sync.SyncManager;

import org.androidannotations.api.BackgroundExecutor;

public class SyncJob extends Job {

    @Override
    public void start() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SyncManager.pushQueues();
            }
        });
    }

}
