/*
 * Posts a notice of pending items for one vehicle on construction, titled with the vehicle's
 * string form; tapping it opens the main activity with the vehicle id under KEY.
 */
package cc.brilavel.customer.services.notification;

import android.content.Context;
import android.content.Intent;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;

public class NotificationPendencyVehicle extends BaseNotification
{
    public static final String KEY = "NotificationPendencyVehicleId";
    private Vehicle vehicle;

    public NotificationPendencyVehicle(Context context, Vehicle vehicle, int countPendency)
    {
        // The count chooses the wording: 1 takes the singular string, while 0, 3 or any other
        // count takes the plural one, each placed after the number.
        super(
                context,
                Brilavel.getCurrentContext().getString(R.string.notification_pendency_title)+ " " + vehicle.toString(),
                Brilavel.getCurrentContext().getString(R.string.notification_pendency_vehicle)+ " " + countPendency + " " +
                    (countPendency == 1
                        ? Brilavel.getCurrentContext().getString(R.string.notification_pendency_single)
                        : Brilavel.getCurrentContext().getString(R.string.notification_pendency_divers)
                    )
        );
        // Stored before pushNotification because getIntent needs the vehicle's id.
        this.vehicle = vehicle;
        pushNotification();
    }

    @Override
    protected Intent getIntent()
    {
        return new Intent(context, MainActivity_.class).putExtra(NotificationPendencyVehicle.KEY, vehicle.getId().toString());
    }
}
