/*
 * Sends debug messages to logcat under the tag Console; null logs as "null".
 */
package cc.brilavel.silvertape;

import android.util.Log;

public class Console {
    private static final String TAG = "Console";

    public static void log(String message){
        Log.d(TAG, String.valueOf(message));
    }
}
