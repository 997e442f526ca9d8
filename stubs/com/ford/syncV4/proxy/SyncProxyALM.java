// Stands in for Ford SYNC AppLink's proxy (com.ford.syncV4): there is no car head unit here. It keeps what it is asked
// to speak and answers each speak at once; the feed* methods and close() play the head unit's side for a test or a try.
package com.ford.syncV4.proxy;

import com.ford.syncV4.proxy.interfaces.IProxyListenerALM;

import java.util.ArrayList;
import java.util.List;

public class SyncProxyALM {
    public final String appName;
    public final String appId;
    public final List<String> spoken = new ArrayList<>();
    private IProxyListenerALM listener;
    private boolean connected = true;

    /**
     * The real SyncProxyALM constructor also takes an isMediaApp flag and can throw SyncException
     * while it opens the transport; this one opens nothing and starts out connected.
     */
    public SyncProxyALM(IProxyListenerALM listener, String appName, String appId) {
        this.listener = listener;
        this.appName = appName;
        this.appId = appId;
    }

    public void speak(String ttsText, int correlationId) {
        if (!connected) throw new IllegalStateException("SYNC proxy is not connected");
        spoken.add(ttsText);
        listener.onSpeakResponse(correlationId, true);
    }

    /** Connects to the head unit again. */
    public void resetProxy() {
        connected = listener != null;
    }

    public void dispose() {
        connected = false;
        listener = null;
    }

    // The head unit's side
    public void feedVehicleData(Double fuelLevel, Integer odometer, Double speed) {
        if (connected) listener.onOnVehicleData(fuelLevel, odometer, speed);
    }

    public void feedDriverDistraction(boolean distracted) {
        if (connected) listener.onOnDriverDistraction(distracted);
    }

    /** The connection to the car drops. */
    public void close(String info) {
        if (connected) {
            connected = false;
            listener.onProxyClosed(info, null);
        }
    }
}
