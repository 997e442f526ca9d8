/*
 * A Gson-exposed triple of hours, minutes and seconds that converts to and from milliseconds.
 */
package cc.brilavel.silvertape;

import com.google.gson.annotations.Expose;

import java.util.Calendar;

/**
 * A time of day. getTime gives the milliseconds since midnight.
 */
public class TimeSpan {
    @Expose private int hours;
    @Expose private int minutes;
    @Expose private int seconds;

    public TimeSpan(int hours, int minutes, int seconds){
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public Long getTime(){
        // E.g. 9, 30, 0 gives 32,400,000 + 1,800,000 = 34,200,000.
        return Period.hours(hours) + Period.minutes(minutes) + Period.seconds(seconds);
    }

    /**
     * The local time of day of an instant given in epoch milliseconds.
     */
    public static TimeSpan parse(long timeInMillis){
        Calendar calendar = Calendar.getInstance();
        // Read in the default time zone; the date part and the milliseconds are dropped.
        calendar.setTimeInMillis(timeInMillis);
        return new TimeSpan(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }
}
