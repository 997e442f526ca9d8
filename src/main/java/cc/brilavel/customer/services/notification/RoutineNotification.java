/*
 * Posts a notification on construction, titled with the routine type's name and a fixed localized
 * text; tapping it opens the main screen.
 */
package cc.brilavel.customer.services.notification;

import android.content.Context;
import android.content.Intent;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.customer.models.RoutineType;
import cc.brilavel.enzofiat.R;

public class RoutineNotification extends BaseNotification {
    public RoutineNotification(Context context, RoutineType routineType){
        super(context, routineType.Name, Brilavel.getCurrentContext().getString(R.string.routine_notificationText), 0);
        pushNotification();
    }
    @Override
    protected Intent getIntent() {
        // Unlike its siblings, this intent is built from the context field held by the base class,
        // not from the current app context.
        return new Intent(context, MainActivity_.class);
    }


}
