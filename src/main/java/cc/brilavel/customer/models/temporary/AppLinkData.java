/*
 * Keeps one process-wide AppLinkData, loaded lazily from the cache and written back by save, plus
 * a cached last-sync date for alignment and balancing. getCurrent and getLastSyncDate both fall
 * back to fresh defaults when the cache read fails or yields nothing, so neither returns null.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.customer.Constants;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;

import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.util.Date;
import java.util.UUID;

public class AppLinkData
{
    /**
     * Shared instance returned by getCurrent; save writes this field, not the object it is called
     * on.
     */
    public static AppLinkData current;
    @Expose
    public UUID Id;
    @Expose
    public FuelLevel FuelLevel;
    @Expose
    public AlignmentAndBalancing AlignmentAndBalancing = new AlignmentAndBalancing();

    public static AppLinkData getCurrent()
    {
        if (AppLinkData.current == null)
        {
            try
            {
                AppLinkData.current = Cache.get(Constants.AppLink.CACHE_APPLINK, AppLinkData.class);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Runs after a failed or empty cache read so a blank instance is returned instead of null;
        // it stays unsaved until save is called.
        if (AppLinkData.current == null)
        {
            AppLinkData.current = new AppLinkData();
        }

        return AppLinkData.current;
    }

    public static Date getLastSyncDate()
    {
        Date lastSync = null;
        try
        {
            lastSync = Cache.get(Constants.AppLink.CACHE_LAST_DATE_ALIGNMENT_BALANCING, Date.class, new Date(0));
        }
        catch (CacheLeakedException e)
        {
            e.printStackTrace();
        }

        // When the read gave no date, the epoch is used and also written to the cache so later
        // reads find it.
        if (lastSync == null)
        {
            lastSync = new Date(0);
            try
            {
                Cache.put(Constants.AppLink.CACHE_LAST_DATE_ALIGNMENT_BALANCING, lastSync);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (CacheLeakedException e)
            {
                e.printStackTrace();
            }
        }

        return lastSync;
    }

    public synchronized void save()
    {
        try
        {
            Cache.put(Constants.AppLink.CACHE_APPLINK, current);
        }
        catch (IOException | CacheLeakedException e)
        {
            e.printStackTrace();
        }
    }
}
