/*
 * Null-tolerant string helpers.
 */
package cc.brilavel.silvertape;

public class S {

    public static boolean isNullOrEmpty(String s){
        return s == null || s.length() == 0;
    }

    /**
     * Null gives an empty string.
     */
    public static String toString(Object o){
        // Unlike String.valueOf, which gives "null".
        return o == null ? "" : o.toString();
    }
}
