// Stand-in for Google Analytics' Tracker: keeps the screen name and logs each hit locally; nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", "hit not sent: screen=" + screenName + " " + hit);
    }
}
