/*
 * Formats, parses and splits dates; each call builds its own SimpleDateFormat or Calendar, so no
 * formatter state is shared between calls.
 */
package cc.brilavel.silvertape;

import org.ocpsoft.prettytime.PrettyTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * format writes in UTC; the calendar helpers (date only, year, month, day) use the default time
 * zone, as the user sees the day.
 */
public class DateTime {

    /**
     * A Date is an instant with no zone, so this is simply the current time; the zone matters only
     * when it is formatted.
     */
    public static Date UTCNow(){
        return new Date();
    }

    /**
     * Relative time in the default locale, e.g. "há 3 dias". Null counts as now.
     */
    public static String pretty(Date date){
        return new PrettyTime().format(date);
    }

    public static String format(Date date, String pattern){
        return format(date, pattern, TimeZone.getTimeZone("UTC"));
    }

    public static String formatWithDefaultTimeZone(Date date, String pattern){
        return format(date, pattern, TimeZone.getDefault());
    }

    /**
     * A fixed offset three hours behind UTC, with no daylight-saving rule.
     */
    public static String formatWithTimeZoneGMT3(Date date, String pattern){
        return format(date, pattern, TimeZone.getTimeZone("GMT-03:00"));
    }

    private static String format(Date date, String pattern, TimeZone timeZone){
        // Null dates give an empty string; month and day names follow the default locale.
        if (date == null) return "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(date);
    }

    /**
     * "HH:mm", e.g. 9 and 5 give "09:05".
     */
    public static String formatTime(int hour, int minute){
        // Locale.US keeps the digits ASCII whatever the default locale.
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * "dd/MM/yyyy" from a 1-based month, e.g. 5, 3, 2024 give "05/03/2024".
     */
    public static String formatDate(int day, int month, int year){
        return String.format(Locale.US, "%02d/%02d/%04d", day, month, year);
    }

    /**
     * Null when the text does not match the pattern.
     */
    public static Date parseDate(String text, String pattern, TimeZone timeZone){
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        dateFormat.setTimeZone(timeZone);
        // Non-lenient, so e.g. "31/02/2024" with "dd/MM/yyyy" fails instead of rolling over into
        // March.
        dateFormat.setLenient(false);
        try {
            return dateFormat.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Midnight starting the date's day.
     */
    public static long getTimeDateOnly(Date date){
        // In the default zone: e.g. 14:30 local time gives 00:00 local on the same day, as epoch
        // milliseconds.
        Calendar calendar = calendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTimeDateOnly(){
        return getTimeDateOnly(UTCNow());
    }

    /**
     * Compares calendar days only: negative, zero or positive as a's day is before, the same as
     * or after b's.
     */
    public static int compareDateOnly(Date a, Date b){
        long dayA = getTimeDateOnly(a), dayB = getTimeDateOnly(b);
        // Compares the longs rather than returning their difference, which would not fit in an
        // int.
        return dayA < dayB ? -1 : (dayA == dayB ? 0 : 1);
    }

    public static int getYear(Date date){
        return calendar(date).get(Calendar.YEAR);
    }

    /**
     * Zero-based, as Calendar and DatePicker count months.
     */
    public static int getMonth(Date date){
        return calendar(date).get(Calendar.MONTH);
    }

    public static int getDay(Date date){
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar calendar(Date date){
        // A new Calendar on each call, in the default zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
