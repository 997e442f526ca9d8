/*
 * Base broadcast receiver for scheduled jobs. On each broadcast it stores the context, sets up
 * Toaster and Cache, and reads a JSON "schedule" extra. It runs the subclass's start() only when
 * that schedule is still in JobScheduler's queue, then reports the intent to
 * JobScheduler.executed. Subclasses read the protected context field, which is always set before
 * start() runs.
 */
package cc.brilavel.customer.services.scheduling.triggers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.services.scheduling.JobScheduler;
import cc.brilavel.customer.services.scheduling.Schedule;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheKeeper;
import cc.brilavel.silvertape.Toaster;

import com.google.gson.Gson;

public abstract class Job extends BroadcastReceiver {

    /**
     * Set at the top of every onReceive before start(), so it holds the context of the most recent
     * broadcast.
     */
    protected Context context;

    @Override
	public void onReceive(final Context context, Intent intent) {
        this.context = context;
        Toaster.init(context);
        // Cache is set up before start() because subclasses read and write cached dates through
        // it. The keeper reads the context field each time it is called instead of capturing the
        // parameter.
        Cache.init(new CacheKeeper() {
            @Override
            public Context getContext() {
                return Job.this.context;
            }

            @Override
            public Gson getGsonBuilder() {
                return Brilavel.getDefaultGsonBuilder();
            }
        });
        Schedule schedule = intentSchedule(intent);
        // A missing extra makes fromJson return null, so nothing runs. contains() matches by
        // Schedule equality against the queued entries.
        if (schedule != null && JobScheduler.getInstance().getQueueSchedule().contains(schedule)) {
            start();
            // Reported after start() returns. For a subclass that hands its work to another
            // thread, this happens before that work finishes.
            JobScheduler.executed(context, intent);
        }
	}

    private Schedule intentSchedule(Intent intent) {
        Gson gson = new Gson();
        return gson.fromJson(intent.getStringExtra("schedule"), Schedule.class);
    }

    public abstract void start();
}
