/*
 * Versioned wrapper around the cached schedule queue. The first constructor loads the queue. For a
 * new store or an older version, it records the new version and then invokes the subclass hooks.
 * The second constructor adopts a given queue and writes it back.
 */
package cc.brilavel.customer.services.scheduling;

import cc.brilavel.customer.Constants;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;

import com.google.gson.annotations.Expose;

import java.io.IOException;

public abstract class JobSchedulerHelper {

    @Expose
    public QueueSchedule queueSchedule = new QueueSchedule();

    public JobSchedulerHelper(int version) throws IOException, CacheLeakedException {
        loadQueue();

        // Version 0 is the QueueSchedule default, so it marks a queue that was never saved. After
        // onCreate the version equals the target, so the upgrade branch is skipped.
        if (queueSchedule.getVersion() == 0) {
            queueSchedule.setVersion(version);
            // The version is saved before onCreate because the hooks build new instances through
            // this constructor. Those instances see the stored version and do not run onCreate
            // again.
            saveQueue();
            onCreate();
        }

        if (queueSchedule.getVersion() < version) {
            int oldVersion = queueSchedule.getVersion();
            queueSchedule.setVersion(version);
            saveQueue();
            onUpgrade(oldVersion, version);
        }
    }

    public JobSchedulerHelper(QueueSchedule queueSchedule) throws IOException, CacheLeakedException {
        this.queueSchedule = queueSchedule;
        saveQueue();
    }

    public void loadQueue() {
        try {
            // A missing entry yields a new empty queue. An exception leaves the previous in-memory
            // queue unchanged.
            this.queueSchedule = Cache.get(Constants.Cache.JOB_SCHEDULER, QueueSchedule.class, new QueueSchedule());
        } catch (Exception ignore) {
        }
    }

    public void saveQueue() throws IOException, CacheLeakedException {
        Cache.put(Constants.Cache.JOB_SCHEDULER, queueSchedule);
    }

    protected abstract void onCreate();

    protected abstract void onUpgrade(int oldVersion, int newVersion);
}
