/*
 * Each unit is built from the next smaller one, e.g. days(1) is 24 × 60 × 60 × 1000 = 86,400,000.
 */
package cc.brilavel.silvertape;

/**
 * Lengths of time in milliseconds.
 */
public class Period {

    public static long seconds(long seconds){
        // Long arithmetic keeps large counts from overflowing an int.
        return seconds * 1000L;
    }

    public static long minutes(long minutes){
        return seconds(minutes * 60L);
    }

    public static long hours(long hours){
        return minutes(hours * 60L);
    }

    public static long days(long days){
        return hours(days * 24L);
    }
}
