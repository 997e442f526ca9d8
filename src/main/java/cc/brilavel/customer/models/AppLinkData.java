/*
 * Keeps one process-wide AppLinkData, loaded lazily from the cache and written back by save(). It
 * also keeps a cached last-sync date for alignment and balancing.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.Constants;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;

import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.util.Date;
import java.util.UUID;

public class AppLinkData {
    public static AppLinkData current;
    @Expose public UUID Id;
    @Expose public FuelLevel FuelLevel;
    /**
     * Starts as an empty object, so its getters fall back to their defaults until values are set.
     */
    @Expose public AlignmentAndBalancing AlignmentAndBalancing = new AlignmentAndBalancing();

    public static AppLinkData getCurrent() {
        // A cache read failure is only printed. The fallback below then creates an empty instance,
        // so getCurrent never returns null.
        if (AppLinkData.current == null) {
            try {
                AppLinkData.current = Cache.get(Constants.AppLink.CACHE_APPLINK, AppLinkData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (AppLinkData.current == null) {
            AppLinkData.current = new AppLinkData();
        }

        return AppLinkData.current;
    }
    
    /**
     * Stores the static current instance under the app-link key, whichever instance save is called
     * on. Write failures are only printed.
     */
    public synchronized void save() {
        try {
            Cache.put(Constants.AppLink.CACHE_APPLINK, AppLinkData.current);
        } catch (IOException | CacheLeakedException e) {
            e.printStackTrace();
        }
    }
    
    public static Date getLastSyncDate(){
        Date lastSync = null;
        try {
            lastSync = Cache.get(Constants.AppLink.CACHE_LAST_DATE_ALIGNMENT_BALANCING, Date.class, new Date(0));
        } catch (CacheLeakedException e) {
            e.printStackTrace();
        }
        
        // A null result or a read failure ends as the epoch (new Date(0)). That value is then
        // stored so later reads find it.
        if(lastSync == null){
            lastSync = new Date(0);
            
            try {
                Cache.put(Constants.AppLink.CACHE_LAST_DATE_ALIGNMENT_BALANCING, lastSync);
            } catch (IOException | CacheLeakedException e) {
                e.printStackTrace();
            }
        }
        
        return lastSync;
    }
}
