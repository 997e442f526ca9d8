/*
 * Notification whose tap opens the schedules screen, with title, text and icon supplied by the
 * caller.
 */
package cc.brilavel.customer.services.notification;

import android.content.Context;
import android.content.Intent;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.SchedulesActivity_;

public class ScheduleNotification extends BaseNotification {
    public ScheduleNotification(Context context, String title, String text, int icon){
        // Unlike the other notifications here, the constructor does not call pushNotification.
        super(context, title, text, icon);
    }
    @Override
    protected Intent getIntent() {
        return new Intent(Brilavel.getCurrentContext(), SchedulesActivity_.class);
    }


}
