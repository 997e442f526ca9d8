// Stand-in for Google Play services' ConnectionResult: the outcome code of a connection.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private int errorCode;

    public int getErrorCode() {
        // Always 0 here, unlike the real one's actual code.
        return errorCode;
    }
}
