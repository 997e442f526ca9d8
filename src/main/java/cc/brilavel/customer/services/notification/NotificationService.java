/*
 * Receives pushed messages as an intent service and turns them into app actions. onHandleIntent
 * makes sure a current context exists, passes regular messages with extras to processNotification
 * and then releases the wakeful intent. processNotification drops messages whose text is empty or
 * whose RegistrationId differs from the cached id. It then dispatches on the type string to
 * logoff, restore, version, driver, occurrence, routine or callback handling.
 */
package cc.brilavel.customer.services.notification;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.services.gcm.GCMReceiver;
import cc.brilavel.customer.services.notification.callme.EntityTransaction;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Console;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;

public class NotificationService extends IntentService
{
    private Gson gson = new Gson();
    private static HashSet<String> data = new HashSet<>();

    public NotificationService()
    {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Uses this service as the app context when none is set, since the notification classes
        // build intents and strings from it.
        if (Brilavel.getCurrentContext() == null)
            Brilavel.setCurrentContext(this);

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);

        // Only plain data messages with extras go on; other message types are skipped but still
        // reach the wake-lock release below.
        if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
        {
            try
            {
                processNotification(extras);
            }
            catch (UnsupportedEncodingException ex)
            {ex.printStackTrace();}
        }

        GCMReceiver.completeWakefulIntent(intent);
    }

    private void processNotification(Bundle extras) throws UnsupportedEncodingException
    {
        String type = extras.getString("type");

        if (!isValidNotification(extras, type))
            return;

        // Logoff is a separate if, outside the chain below, so it runs Customer.logoff and then
        // matches no other branch; types with no branch, such as Schedule or Odometer, pass
        // validation and do nothing.
        if (type.equals(BaseNotification.Type.LOGOFF))
            Customer.logoff();

        if (type.equals(BaseNotification.Type.RESTORE))
            Customer.logoff(true);
        else if (type.equals(BaseNotification.Type.UPDATE))
            new AppVersionNotification(this, extras);
        else if (type.equals(BaseNotification.Type.DRIVER))
            new DriverNotification(this);
        else if (type.equals(BaseNotification.Type.OCCURRENCE))
            new OccurrenceNotification(this, extras);
        else if (type.equals(BaseNotification.Type.ROUTINE))
            new OldRoutineNotification(this, extras);
        else if (type.equals(BaseNotification.Type.CALLME))
            try
            {
                String data = URLDecoder.decode(extras.getString("data"), "UTF-8");
                EntityTransaction entityTransaction = gson.fromJson(data, EntityTransaction.class);

                // A schedule change refreshes both schedule lists and posts one fixed message;
                // that text is kept on the app instance so it is not posted twice in a row.
                if (entityTransaction.getModel().equals("Schedule"))
                {
                    SyncManager.schedule.getUpdates();
                    SyncManager.scheduleRequest.getUpdates();

                    if (Brilavel.getInstance().lastNotificationMessage == null
                            || !Brilavel.getInstance().lastNotificationMessage.equals("Novidades sobre seu agendamento"))
                    {
                        new ScheduleNotification(this, null, "Novidades sobre seu agendamento", 0).pushNotification();
                        Brilavel.getInstance().lastNotificationMessage = "Novidades sobre seu agendamento";
                    }
                }
                else
                    SyncManager.getUpdates();
            }
            catch (Exception e)
            {
                // Any failure while decoding or parsing the data, including a null model, falls
                // back to a full update.
                e.printStackTrace();
                SyncManager.getUpdates();
            }
    }

    private boolean isValidNotification(Bundle extras, String type)
    {
        Console.log(String.format("Notificação (%s) chegou..", type));

        // Se a mensagem é inválida ou não bate o registrationId
        if (!isValidMessage(extras) || !isValidGcmId(extras))
            return false;

        Console.log("Notificação válida..");
        return true;
    }

    private boolean isValidMessage(Bundle extras)
    {
        String encodedMessage = extras.getString("message");
        return encodedMessage != null && !encodedMessage.equals("");
    }

    private boolean isValidGcmId(Bundle extras)
    {
        // The cache is set up here because this service may run before any screen has initialised
        // it.
        Cache.init(Brilavel.getInstance());

        String notificationGcmId = extras.getString("RegistrationId");
        String localGcmId = null;

        try
        {localGcmId = Cache.get(Constants.Cache.GCM_ID, String.class, "");}
        catch (CacheLeakedException e)
        {e.printStackTrace();}

        // Both ids must be present and equal; a cache failure leaves the local id null, so the
        // check fails, and an id left over from an earlier registration is rejected.
        return notificationGcmId != null &&
                !notificationGcmId.equals("") &&
                notificationGcmId.equals(localGcmId);
    }
}
