/*
 * Turns an incoming push bundle into a notification that opens the main screen. The base
 * constructor fills notificationData first. processMessage then parses that JSON, keeps its Data
 * payload and only then pushes, so getNotificationId can hash the payload it kept.
 */
package cc.brilavel.customer.services.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.silvertape.S;

import com.google.gson.Gson;

public class OldRoutineNotification extends BaseNotification {
    private Object data;
    public OldRoutineNotification(Context context, Bundle notification) {
        super(context, notification);
        processMessage();
    }

    @Override
    protected Intent getIntent() {
        return new Intent(Brilavel.getCurrentContext(), MainActivity_.class);
    }

    @Override
    protected int getNotificationId(){
        return getNotificationHashId(data);
    }

    private void processMessage(){
        // With an empty payload nothing is pushed and data stays null.
        if(!S.isNullOrEmpty(notificationData)) {
            NotificationData notification = new Gson().fromJson(notificationData, NotificationData.class);
            data = notification.Data;
            pushNotification();
        }
    }
}
