/*
 * Shared base for the app's status-bar notifications. Subclasses fill the title, message, icon and
 * decoded data string through one of the constructors, supply the tap target in getIntent and may
 * override getNotificationId. pushNotification then wraps that intent under the chosen id and
 * builds an auto-cancelling notice with sound and vibration. It posts the notice through the app's
 * notification manager and logs any failure instead of throwing.
 */
package cc.brilavel.customer.services.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Console;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public abstract class BaseNotification
{
    Context context;
    String notificationTitle;
    String notificationMessage;
    String notificationData;
    int notificationIcon = R.drawable.icon_car;
    /**
     * Hashed ids fall between 100 and 100099, and the static counter shared by all subclasses
     * starts at 100100, above that range.
     */
    private static final int hashIdLimit = 100000;
    private static final int hashIdOffset = 100;
    private static int notificationId = hashIdLimit + hashIdOffset;

    public class Type
    {
        public static final String SCHEDULE = "Schedule";
        public static final String LOGOFF = "Logoff";
        public static final String RESTORE = "Restore";
        public static final String CALLME = "CallMe";
        public static final String OCCURRENCE = "Occurrence";
        public static final String DRIVER = "Driver";
        public static final String ROUTINE = "Routine";
        public static final String UPDATE = "Update";
        public static final String ODOMETER = "Odometer";
    }

    public BaseNotification(Context context, Bundle notification)
    {
        this.context = context;
        this.notificationTitle = context.getString(R.string.app_name);

        try
        {
            if(notification != null)
            {
                // The message is URL-decoded as UTF-8; NotificationService checks that the message
                // is non-empty before it builds an occurrence notice from the Bundle.
                notificationMessage = URLDecoder.decode(notification.getString("message"), "UTF-8");
                setNotificationData(context, notification);
                setNotificationIcon(context, notification);
                setNotificationTitle(context, notification);
            }
        }
        catch (UnsupportedEncodingException e)
        {e.printStackTrace();}
    }

    public BaseNotification(Context context, String title, String message)
    {
        this(context, title, message, 0);
    }

    public BaseNotification(Context context, String title, String message, int icon)
    {
        this.context = context;
        this.notificationMessage = message;
        this.notificationTitle = context.getString(R.string.app_name);

        // A null title or a lone dot keeps the app name as the title; for example, a title of "."
        // still shows the app name.
        if (title != null && !title.equals("."))
            notificationTitle = title;

        if (icon > 0)
            notificationIcon = icon;
    }

    public BaseNotification(Context context, Bundle notification, String title, String message)
    {
        // Here the title and message come from the arguments, and only the data string is taken
        // from the Bundle.
        this(context, title, message);

        try
        {setNotificationData(context, notification);}
        catch(UnsupportedEncodingException ex)
        {ex.printStackTrace();}
    }

    private void setNotificationData(Context context, Bundle notification) throws UnsupportedEncodingException
    {
        String rawData = notification.getString("data");
        if (rawData != null)
            notificationData = URLDecoder.decode(notification.getString("data"), "UTF-8");
    }

    private void setNotificationTitle(Context context, Bundle notification) throws UnsupportedEncodingException
    {
        notification.getString("title");
    }

    private void setNotificationIcon(Context context, Bundle notification)
    {
        String iconStr = notification.getString("icon");

        // An unknown drawable name makes getIdentifier return 0, which keeps the default car icon.
        int icon = 0;
        if (iconStr != null && iconStr.length() > 0)
            icon = context.getResources().getIdentifier(iconStr, "drawable", "cc.brilavel.enzofiat");
        if (icon > 0)
            notificationIcon = icon;
    }

    public int getNotificationHashId(Object object)
    {
        // Math.abs makes most hashes non-negative, and the modulo maps them into 100 to 100099;
        // for example, a hash of 123456 gives 23456 + 100 = 23556. The same object string always
        // yields the same id, so a later notice for it replaces the earlier one.
        int hashId = Math.abs(object.toString().hashCode());
        return hashId % hashIdLimit + hashIdOffset;
    }

    protected int getNotificationId()
    {
        // Each call hands out the next counter value, so notices that keep this default stack up
        // instead of replacing each other.
        return notificationId++;
    }

    public void pushNotification()
    {
        // 1) Instancia intent vinda do filho
        Intent intent = getIntent();

        // The id also serves as the pending intent's request code, so notices with distinct ids
        // keep distinct intents, while FLAG_UPDATE_CURRENT refreshes the extras for a reused id.
        int id = getNotificationId();

        Console.log("Notifying: " + id);

        // 2) Associa ao intent
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 3) Prepara a notificação
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(notificationIcon)
                .setContentTitle(notificationTitle)
                .setContentText(notificationMessage)
                .setDefaults(NotificationCompat.DEFAULT_SOUND|NotificationCompat.DEFAULT_VIBRATE)
                .setAutoCancel(true);

        builder.setContentIntent(contentIntent);

        // 4) Notifica o sistema
        try
        {
            Brilavel.getNotificationManager().notify(id, builder.build());
        }
        catch (Exception ex)
        {
            Console.log("Falha ao notificar");
            ex.printStackTrace();
        }
    }

    protected abstract Intent getIntent();
}
