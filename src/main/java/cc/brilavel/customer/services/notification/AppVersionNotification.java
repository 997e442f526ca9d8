/*
 * Announces a newer app version received in a push payload, and opens the store listing when
 * tapped. The message text comes from a string resource and the version from the decoded data
 * JSON. The last post time is kept in the cache under its own key. A fixed notification id makes
 * each post replace the previous one.
 */
package cc.brilavel.customer.services.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.models.AppVersion;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.Period;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Date;

public class AppVersionNotification extends BaseNotification
{
    private static final String CACHE_LAST_NOTIFICATION = "cacheLastAppVersionNotification";

    private AppVersion appVersion;

    /**
     * Posts only when the payload names a version above 102 and no notice was posted in the last
     * two days. The post date is saved after each post.
     */
    public AppVersionNotification(Context context, Bundle notification)
    {
        super(context, notification, null, Brilavel.getCurrentContext().getString(R.string.brilavel_newVersionNotification));

        if (validateVersion())
        {
            // Returning here skips the save, so the two-day window counts from the last actual
            // post, not from later blocked attempts.
            if (alreadyNotified())
                return;
            else
                pushNotification();

            saveNotificationDate();
        }
    }

    private boolean validateVersion()
    {
        appVersion = new Gson().fromJson(notificationData, AppVersion.class);

        // A payload with no data leaves notificationData null, which Gson turns into a null
        // result, so no notice is posted.
        if (appVersion == null || appVersion.Version == null)
            return false;

        // Versions at or below the running 102 are ignored; for example, a payload Version of 102
        // yields false.
        return (appVersion.Version > 102);
    }

    private boolean alreadyNotified()
    {
        Date lastNotification = getLastNotificationDate();
        long sinceLastNotification = DateTime.UTCNow().getTime() - lastNotification.getTime();
        // Example: a notice posted 30 hours ago leaves a gap under two days, so nothing is posted;
        // with no saved date the gap is measured from the epoch and posting goes ahead.
        return (sinceLastNotification < Period.days(2));
    }

    private void saveNotificationDate()
    {
        try
        {
            Cache.put(CACHE_LAST_NOTIFICATION, DateTime.UTCNow());
        }
        catch (IOException | CacheLeakedException e)
        {
            e.printStackTrace();
        }
    }

    private Date getLastNotificationDate()
    {
        try
        {
            return Cache.get(CACHE_LAST_NOTIFICATION, Date.class, new Date(0));
        }
        catch (CacheLeakedException e)
        {
            e.printStackTrace();
            return new Date(0);
        }
    }

    @Override
    protected Intent getIntent()
    {
        Uri uri = Uri.parse("market://details?id=cc.brilavel.enzofiat");
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    @Override
    protected int getNotificationId()
    {
        return Constants.Notification.APP_VERSION;
    }
}
