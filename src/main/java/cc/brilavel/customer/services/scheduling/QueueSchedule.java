/*
 * Holds the schedule set and its format version, stored together as one cache entry. The TreeSet
 * orders entries with Schedule.compareTo, by time of day and then by tag.
 */
package cc.brilavel.customer.services.scheduling;

import com.google.gson.annotations.Expose;

import java.util.SortedSet;
import java.util.TreeSet;

public class QueueSchedule {
    @Expose
    public SortedSet<Schedule> queue = new TreeSet<Schedule>();

    @Expose
    public int version = 0;

    public SortedSet<Schedule> getQueue() {
        return queue;
    }

    public void setQueue(SortedSet<Schedule> queue) {
        this.queue = queue;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
