/*
 * Describes one recurring daily job: a time of day, a remaining repeat count, the job class stored
 * by name, a tag, and whether an alarm is currently set. Keeping the class as a name string lets
 * the object travel as JSON, and getJobClass resolves it back by reflection. Ordering and equality
 * in the queue come from compareTo. The two trigger methods turn the time of day into an absolute
 * wall-clock time.
 */
package cc.brilavel.customer.services.scheduling;

import cc.brilavel.customer.services.scheduling.triggers.Job;
import cc.brilavel.silvertape.Period;
import cc.brilavel.silvertape.TimeSpan;

import com.google.gson.annotations.Expose;

import java.util.Calendar;

public class Schedule implements Comparable {

    @Expose
    public TimeSpan triggerAt;

    @Expose
    public int repeat;

    @Expose
    public String jobClassName;

    @Expose
    public Boolean registered;

    @Expose
    public String tag;

    /**
     * Gson uses this constructor when deserializing and then overwrites the exposed fields from
     * the JSON.
     */
    public Schedule() {
        this.triggerAt = new TimeSpan(0, 0, 0);
        this.repeat = 0;
        this.jobClassName = "";
        this.registered = false;
        this.tag = "";
    }

    public Schedule(TimeSpan triggerAt, int repeat, Class<? extends Job> jobClass, String tag) {
        this.triggerAt = triggerAt;
        this.repeat = repeat;
        this.setJobClassName(jobClass);
        this.registered = false;
        this.tag = tag;
    }

    public Class<? extends Job> getJobClass() {
        Class c;
        try {
            // Returns null when the named class cannot be loaded.
            c = Class.forName(jobClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            c = null;
        }
        return c;
    }

    public void setJobClassName(Class<? extends Job> jobClass) {
        this.jobClassName = jobClass.getName();
    }

    /**
     * Adds the difference between the trigger time and the current time of day to the current
     * epoch milliseconds. Example: a trigger at 07:00:10 at 08:00:00 gives a difference of minus
     * 59 minutes 50 seconds, so 24 hours are added, and the result is tomorrow at 07:00:10.
     */
    public Long getNextTriggerTime() {
        Calendar now = Calendar.getInstance();

        TimeSpan timeNow = new TimeSpan(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));

        long timeDiff = triggerAt.getTime() - timeNow.getTime();
        if (timeDiff >= 0)
            return now.getTimeInMillis() + timeDiff;
        else
            // If the next triggerTime is in past
            return now.getTimeInMillis() + Period.hours(24) + timeDiff;
    }

    /**
     * Same calculation without the 24-hour wrap, so a time already past gives a moment earlier
     * today. Both branches return the same expression.
     */
    public Long getTodayTriggerTime() {
        Calendar now = Calendar.getInstance();

        TimeSpan timeNow = new TimeSpan(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));

        long timeDiff = triggerAt.getTime() - timeNow.getTime();
        if (timeDiff >= 0)
            return now.getTimeInMillis() + timeDiff;
        else
            // If the next triggerTime is past
            return now.getTimeInMillis() + timeDiff;
    }

    /**
     * TreeSet lookups treat two entries as equal whenever this returns 0, so registered, repeat
     * and job class play no part in contains or remove.
     */
    @Override
    public int compareTo(Object another) {
        Schedule other = (Schedule) another;
        // Schedules at the same time of day are told apart by tag, so neither drops the other.
        int byTime = triggerAt.getTime().compareTo(other.triggerAt.getTime());
        return byTime != 0 ? byTime : tag.compareTo(other.tag);
    }

    public Boolean getRegistered() {
        return registered;
    }

    public String getTag() {
        return tag;
    }

    public TimeSpan getTriggerAt() {
        return triggerAt;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRegistered(Boolean registered) {
        this.registered = registered;
    }

    public void setTriggerAt(TimeSpan newTime) {
        this.triggerAt = newTime;
    }

    public void setRepeat(int newRepeat) {
        this.repeat = newRepeat;
    }

    public void setTag(String newTag) {
        this.tag = newTag;
    }
}
