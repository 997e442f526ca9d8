/*
 * Tracks kilometre marks for alignment and balancing in @Expose fields for Gson, and its getters
 * fill in defaults for missing values. isNext compares the current vehicle's first odometer
 * reading with the next due mark.
 */
package cc.brilavel.customer.models;

import com.google.gson.annotations.Expose;

public class AlignmentAndBalancing {
    @Expose
    public Integer lastKm;

    @Expose
    public Integer nextKm;

    @Expose
    public Integer nextKmNotification;

    public Integer getLastKm() {
        return this.lastKm == null ? 0 : this.lastKm;
    }

    public Integer getNextKm() {
        // With no last km, the next check defaults to 5000; with no stored nextKm, to 5000 after
        // the last km.
        return this.getLastKm() == 0 || this.nextKm == null ? this.getLastKm() + 5000 : this.nextKm;
    }

    public Integer getNextKmNotification() {
        // A missing notification distance defaults to 5000.
        return this.nextKmNotification == null ? 5000 : this.nextKmNotification;
    }

    public void setNextKm(Integer nextKm) {
        this.nextKm = nextKm;
    }

    public void setLastKm(Integer lastKm) {
        this.lastKm = lastKm;
    }

    public void setNextKmNotification(Integer nextKmNotification) {
        this.nextKmNotification = nextKmNotification;
    }
    
    public boolean isNext(){
        if(Vehicle.getCurrent().Odometer.isEmpty())
            return false;
        
        // Every non-digit character is stripped before parsing, so a reading whose text is "12.345
        // km" becomes 12345.
        String distance = Vehicle.getCurrent().Odometer.first().toString().replaceAll("[^0-9]", "");
        int kilometer = Integer.parseInt(distance);
        
        // The mark comes from the shared AppLinkData instance, not from this object. For example,
        // with lastKm 20000 and no nextKm, the due mark is 25000, and a reading of 25000 returns
        // true.
        return kilometer >= AppLinkData.getCurrent().AlignmentAndBalancing.getNextKm();
    }
}
