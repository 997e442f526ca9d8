// Stands in for Ford SYNC AppLink's proxy listener (com.ford.syncV4): only the callbacks the app takes from the car.
package com.ford.syncV4.proxy.interfaces;

public interface IProxyListenerALM {
    void onProxyClosed(String info, Exception e);

    void onOnDriverDistraction(boolean distracted);

    /** Each value is null when the car did not send it. Fuel level in %, odometer in km, speed in km/h. */
    void onOnVehicleData(Double fuelLevel, Integer odometer, Double speed);

    /**
     * Real AppLink passes a SpeakResponse object instead.
     */
    void onSpeakResponse(int correlationId, boolean success);
}
