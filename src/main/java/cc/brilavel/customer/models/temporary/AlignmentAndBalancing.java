/*
 * Holds odometer readings for alignment and balancing, with getters that replace nulls by
 * defaults; isNext checks the current vehicle's odometer against the due reading.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

public class AlignmentAndBalancing
{
    @Expose
    public Integer lastKm;
    @Expose
    public Integer nextKm;
    @Expose
    public Integer nextKmNotification;

    public Integer getLastKm()
    {
        // A null last reading counts as 0, which getNextKm treats as no reading.
        return lastKm == null ? 0 : lastKm;
    }

    public Integer getNextKm()
    {
        // With no last value, the next check is due at 5000; with no stored nextKm, 5000 after
        // the last value.
        return getLastKm() == 0 || nextKm == null ? Integer.valueOf(getLastKm() + 5000) : nextKm;
    }


    public Integer getNextKmNotification()
    {
        return nextKmNotification == null ? 5000 : nextKmNotification;
    }

    public void setNextKm(Integer nextKm)
    {
        this.nextKm = nextKm;
    }

    public void setLastKm(Integer lastKm)
    {
        this.lastKm = lastKm;
    }

    public void setNextKmNotification(Integer nextKmNotification)
    {
        this.nextKmNotification = nextKmNotification;
    }

    public boolean isNext()
    {
        // Takes the current vehicle's first odometer entry with all non-digits removed, e.g.
        // "12.345 km" becomes 12345, and compares it to the due reading of the shared AppLinkData
        // instance rather than this object; no odometer entries gives false.
        return Vehicle.getCurrent().Odometer.isEmpty() ? false : Integer.parseInt(Vehicle.getCurrent().Odometer.first().toString().replaceAll("[^0-9]", "")) >= AppLinkData.getCurrent().AlignmentAndBalancing.getNextKm();
    }
}
