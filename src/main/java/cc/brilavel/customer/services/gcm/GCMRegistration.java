/*
 * Makes sure the device holds a messaging registration id for this build. handle first checks Play
 * Services, then reads the cached id through getRegistrationId. That method treats the id as
 * missing when it is empty, or when the app or platform version saved with it differs from the
 * current one. Only then does registerInBackground request a new id, retrying every three seconds
 * until it gets one, caching it with both versions and pushing it to the server through
 * SyncManager.
 */
package cc.brilavel.customer.services.gcm;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import cc.brilavel.customer.Constants;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Console;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.androidannotations.api.BackgroundExecutor;

public class GCMRegistration
{
    public static void handle(Activity activity)
    {
        checkPlayServices(activity);

        String currentRegId = getRegistrationId();

        // A null here covers both an id that was never saved and one made stale by an app or
        // platform upgrade.
        if (currentRegId == null)
            registerInBackground(activity);
    }

    public static String getRegistrationId()
    {
        String registrationId = "";

        try
        {
            // A cache failure leaves the empty default, so the method returns null as if no id
            // were stored.
            registrationId = Cache.get(Constants.Cache.GCM_ID, String.class, "");
        }
        catch (CacheLeakedException e)
        {
            e.printStackTrace();
        }

        if (registrationId.isEmpty())
            return null;

        int registeredAppVersion = 0;
        int registeredDroidVersion = 0;

        try { registeredAppVersion = Cache.get(Constants.Cache.APP_VERSION, Integer.class, 0); } catch (CacheLeakedException e) { e.printStackTrace(); }
        try { registeredDroidVersion = Cache.get(Constants.Cache.DROID_VERSION, Integer.class, 0); } catch (CacheLeakedException e) { e.printStackTrace(); }

        // Both saved values must equal the current ones; a missing entry reads as 0, which never
        // matches, so the stored id is dropped.
        int currentAppVersion = 102;
        int currentDroidVersion = Build.VERSION.SDK_INT;

        if (registeredAppVersion != currentAppVersion || registeredDroidVersion != currentDroidVersion)
            return null;

        return registrationId;
    }

    private static void registerInBackground(final Context context)
    {
        BackgroundExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    GoogleCloudMessaging gcmInstance = GoogleCloudMessaging.getInstance(context);
                    String gcmRegId = gcmInstance.register(Constants.SENDER_ID);
                    String appVersion = String.valueOf(102);

                    // An empty or null id is turned into an exception so it takes the same
                    // sleep-and-retry path as a failed register call.
                    if (gcmRegId == null || gcmRegId.equals(""))
                        throw new Exception();

                    Console.log("Got registration Id: " + gcmRegId);

                    Cache.put(Constants.Cache.GCM_ID, gcmRegId);
                    Cache.put(Constants.Cache.DROID_VERSION, Build.VERSION.SDK_INT);
                    Cache.put(Constants.Cache.APP_VERSION, appVersion);

                    SyncManager.pushGCMId();
                }
                catch (Exception ex)
                {
                    // Each failure waits three seconds and then submits a fresh task to the
                    // background executor; there is no retry limit, so this repeats until
                    // registration succeeds.
                    SystemClock.sleep(3000);
                    registerInBackground(context);
                }
            }
        });
    }

    private static void checkPlayServices(Activity context)
    {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
                GooglePlayServicesUtil.getErrorDialog(resultCode, context, Constants.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            else
                context.finish();
        }
    }
}
