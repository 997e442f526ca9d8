/*
 * Keeps a persistent queue of daily jobs, ordered by time, and hands AlarmManager one of them at a
 * time. A builder chain (prepare, withContext, at, repeat, tag, using, commit) adds a schedule to
 * the cached queue. schedule then registers the first unregistered entry as an exact wake-up alarm
 * aimed at its job class. When a job fires, executed removes the job, re-queues it if repeats
 * remain and schedules again, which keeps the chain going. The no-argument constructor seeds the
 * default jobs on first run or after an upgrade, through onCreate and onUpgrade.
 */
package cc.brilavel.customer.services.scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.services.scheduling.triggers.Job;
import cc.brilavel.customer.services.scheduling.triggers.OccurrenceEnsureJob;
import cc.brilavel.customer.services.scheduling.triggers.OdometerJob;
import cc.brilavel.customer.services.scheduling.triggers.RoutinesJob;
import cc.brilavel.customer.services.scheduling.triggers.SyncJob;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.TimeSpan;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Iterator;
import java.util.SortedSet;

public class JobScheduler extends JobSchedulerHelper {
    
    /**
     * Created lazily; it stays null if construction throws, so getInstance can return null.
     */
    private static JobScheduler jobScheduler;

    /**
     * Queue format version handed to the helper. Raising it makes the helper run onUpgrade once
     * with the stored version.
     */
    private static int version = 3;

    private Context context;
    private TimeSpan time;
    /**
     * Number of extra runs after the first: 0 means run once, and Integer.MAX_VALUE means repeat
     * forever.
     */
    private int repeat = 0;
    private String tag;
    private Class<? extends Job> jobClass;

    /**
     * Goes through the helper's versioned load, which may call onCreate or onUpgrade and so insert
     * schedules.
     */
    public JobScheduler() throws IOException, CacheLeakedException {
        super(version);
    }

    /**
     * Adopts a queue that is already loaded and saves it at once, with no version check.
     */
    public JobScheduler(QueueSchedule queue) throws IOException, CacheLeakedException {
        super(queue);
    }
    
    public static JobScheduler getInstance(){
        if (jobScheduler == null){
            try {
                jobScheduler =  new JobScheduler();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (CacheLeakedException e) {
                e.printStackTrace();
            }
        }
        return jobScheduler;
    }

    /**************************************************/
    public static JobScheduler prepare() throws IOException, CacheLeakedException {
        // Each builder is a fresh instance, so it reloads the cache and repeats the version check.
        return new JobScheduler();
    }

    /**************************************************/
    public JobScheduler withContext(Context context) {
        this.context = context;

        return this;
    }

    /**************************************************/
    public JobScheduler at(TimeSpan time) {
        this.time = time;

        return this;
    }

    /**************************************************/
    public JobScheduler repeat(int n) {
        this.repeat = n;

        return this;
    }

    public JobScheduler tag(String tag) {
        this.tag = tag;

        return this;
    }

    public JobScheduler using(Class<? extends Job> clazz) {
        this.jobClass = clazz;

        return this;
    }

    public void commit() throws Exception {
        // Fails with an Exception if the context, job class or time was not set.
        schedule(true);
    }

    /**
     * With addNewSchedule false, only the reload and the alarm registration run. This is how
     * executed re-arms the next job without adding an entry.
     */
    private void schedule(boolean addNewSchedule) throws Exception {
        if (addNewSchedule) {
            validate();
        }
        
        // Reloading first keeps entries that other instances added or removed after this one was
        // built.
        loadQueue();
        
        if (addNewSchedule) {
            Schedule targetSchedule = new Schedule(time, repeat, jobClass, tag);

            // TreeSet containment uses compareTo. An entry with the same time and tag counts as
            // present even if its repeat count or job class differ, and commit then returns
            // without saving or registering anything.
            if (containsQueue(targetSchedule)) return;

            addScheduleToQueue(targetSchedule);
        }

        saveQueue();

        // Execute next in queue
        Schedule scheduleToExecute = null;
        // The set is sorted by time of day, then tag, so this loop finds the earliest unregistered
        // entry. If every entry is registered, the loop ends on the last one, and the check below
        // skips it.
        Iterator<Schedule> it = queueSchedule.getQueue().iterator();
        while(it.hasNext()) {
            scheduleToExecute = it.next();
            if(!scheduleToExecute.getRegistered())
                break;
        }

        //Só registra no alarmManager 1 schedule por vez
        if(scheduleToExecute != null && !scheduleToExecute.getRegistered()) {
            Gson gson = new Gson();

            // The intent targets the job class as a broadcast receiver and carries the whole
            // schedule as JSON, so executed can find and update the entry.
            Intent alarmIntent = new Intent(context, scheduleToExecute.getJobClass());
            alarmIntent.putExtra("schedule", gson.toJson(scheduleToExecute));

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Using the current time as the request code gives each alarm its own PendingIntent
            // instead of replacing an earlier one. The cast keeps only the low 32 bits of the
            // millisecond clock.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // From KitKat on, plain set may be deferred, so setExact is used there. Both calls
            // wake the device at the next wall-clock occurrence of the trigger time.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, scheduleToExecute.getNextTriggerTime(), pendingIntent);
            else
                alarmManager.set(AlarmManager.RTC_WAKEUP, scheduleToExecute.getNextTriggerTime(), pendingIntent);

            // This flag stops later schedule passes from arming the same entry twice. The save
            // below persists it.
            scheduleToExecute.setRegistered(true);

            saveQueue();
        }
    }

    /**************************************************/
    private boolean containsQueue(Schedule targetScheduleQueue) {
        // Membership is decided by compareTo, that is, by time of day and tag only.
        return queueSchedule.getQueue().contains(targetScheduleQueue);
    }

    private void addScheduleToQueue(Schedule schedule) {
        queueSchedule.getQueue().add(schedule);
    }

    /**
     * Only context, job class and time are checked; repeat keeps its default of 0, meaning a
     * single run.
     */
    private void validate() throws Exception {
        if (context == null) {
            throw new Exception("You must define a context");
        }

        if (jobClass == null) {
            throw new Exception("You must define the job class");
        }

        if (time == null) {
            throw new Exception("You must define the time to trigger");
        }
    }

    /**************************************************/
    public static void executed(Context context, Intent intent) {
        // Called with the intent of a fired job. Every failure, including a missing extra or a
        // missing cache entry, is swallowed, and the alarm chain is then not re-armed here.
        try {
            Gson gson = new Gson();
            // The deserialized copy has registered set to true. Removal matches by time and tag
            // only, so it still finds the stored entry.
            Schedule scheduleAlarm = gson.fromJson(intent.getStringExtra("schedule"), Schedule.class);

            QueueSchedule queue = Cache.get(Constants.Cache.JOB_SCHEDULER, QueueSchedule.class);

            queue.getQueue().remove(scheduleAlarm);

            // Example: repeat 1 becomes 0, and the job is queued again as unregistered. On the
            // next run 0 becomes -1 and the job is dropped, so a schedule runs repeat + 1 times.
            // Integer.MAX_VALUE is never decremented, so that job repeats every day.
            if (scheduleAlarm.repeat == Integer.MAX_VALUE || --scheduleAlarm.repeat >= 0) {
                scheduleAlarm.setRegistered(false);
                queue.getQueue().add(scheduleAlarm);
            }

            // Saves through a throwaway instance built from this queue, which skips the version
            // check.
            new JobScheduler(queue).saveQueue();

            // Add some delay before rescheduling
            Thread.sleep(1000);

            // Re-arms without adding an entry, picking the earliest unregistered one, which may be
            // this same job. Because of the one-second sleep, the fired time of day is already
            // past, so getNextTriggerTime gives tomorrow rather than a difference of 0.
            prepare().withContext(context).schedule(false);
        } catch (Exception ignore) {
        }
    }

    /**
     * Seeds the default daily jobs on a fresh queue. Every job repeats forever, and each insert is
     * skipped if its tag already exists.
     */
    @Override
    protected void onCreate() {
        // 07h00 routines job
        insert(new TimeSpan(7, 0, 10), "Routines", Integer.MAX_VALUE, RoutinesJob.class);
        // 06h20 - 21h30 occurrence ensure jobs
        insert(new TimeSpan(6, 20, 10), "Occurrence_ensure#1", Integer.MAX_VALUE, OccurrenceEnsureJob.class);
        insert(new TimeSpan(21, 30, 10), "Occurrence_ensure#2", Integer.MAX_VALUE, OccurrenceEnsureJob.class);
        insert(new TimeSpan(23, 30, 10), "Sync", Integer.MAX_VALUE, SyncJob.class);
        // 17h50 odometerJob
        insert(new TimeSpan(17, 50, 10), "Odometer", Integer.MAX_VALUE, OdometerJob.class);
    }

    /**
     * Runs once when the stored version is older than version. The Odometer insert is
     * unconditional but changes nothing if that tag already exists. Passing null as the job class
     * to update keeps the stored class while Routines is re-inserted with its time and an endless
     * repeat.
     */
    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {
        // v2 Adds sync job
        if(oldVersion == 1)
            insert(new TimeSpan(23, 30, 10), "Sync", Integer.MAX_VALUE, SyncJob.class);

        // v3 Adds Odometer Job
        insert(new TimeSpan(17, 50, 10), "Odometer", Integer.MAX_VALUE, OdometerJob.class);
        update("Routines", new TimeSpan(7, 0, 10), Integer.MAX_VALUE, null);
    }

    /**
     * Reloads from the cache, then scans linearly for the first entry with this tag; returns null
     * when none matches.
     */
    public Schedule search(String schedule_tag) {
        this.loadQueue();

        Schedule targetSchedule = null;
        Iterator<Schedule> it = this.queueSchedule.getQueue().iterator();
        while (it.hasNext()) {
            Schedule aux = it.next();
            if(aux.tag.equals(schedule_tag)){
                targetSchedule = aux;
                break;
            }
        }

        if(targetSchedule == null)
            return null;

        return targetSchedule;
    }

    public boolean insert(TimeSpan triggerTime, String schedule_tag, Integer repeatNumber, Class<? extends Job> jobClass) {
        // Adding only when the tag is absent makes seeding repeatable without duplicates. The add
        // goes through a fresh builder with the current app context, so this instance's queue is
        // not updated; later calls reload it.
        if(this.search(schedule_tag) == null) {
            try {
                JobScheduler.prepare()
                        .withContext(Brilavel.getCurrentContext())
                        .at(triggerTime)
                        .tag(schedule_tag)
                        .repeat(repeatNumber)
                        .using(jobClass)
                        .commit();
            } catch (Exception e) {
                e.printStackTrace();
                // false means either the tag was already present or commit threw.
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean update(String schedule_tag, TimeSpan updateTime, Integer repeatNumber, Class<? extends Job> jobClass) {
        Schedule targetSchedule = this.search(schedule_tag);
        if(targetSchedule == null)
            return false;

        // The entry is removed and saved first, so the insert below, which checks by tag, finds it
        // absent and adds the edited copy.
        this.queueSchedule.getQueue().remove(targetSchedule);

        // Null arguments keep the current values; for example, update(tag, null, 5, null) changes
        // only the repeat count.
        targetSchedule.setTriggerAt(updateTime == null?targetSchedule.getTriggerAt():updateTime);
        targetSchedule.setRepeat(repeatNumber == null?targetSchedule.getRepeat():repeatNumber);
        targetSchedule.setJobClassName(jobClass == null?targetSchedule.getJobClass():jobClass);

        try {
            this.saveQueue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // The re-added entry starts unregistered, so the commit inside insert may arm it if it is
        // now the earliest unregistered entry.
        return this.insert(targetSchedule.getTriggerAt(), targetSchedule.getTag(), targetSchedule.getRepeat(), targetSchedule.getJobClass());
    }

    /**
     * Returns false when no entry has the tag or when saving fails.
     */
    public boolean delete(String schedule_tag) {
        Schedule targetSchedule = this.search(schedule_tag);
        if(targetSchedule == null)
            return false;

        this.queueSchedule.getQueue().remove(targetSchedule);

        try {
            this.saveQueue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public SortedSet<Schedule> getQueueSchedule() {
        // Returns the live set held by this instance after a reload; changes to it persist only if
        // saveQueue is called.
        loadQueue();
        return queueSchedule.getQueue();
    }
}
