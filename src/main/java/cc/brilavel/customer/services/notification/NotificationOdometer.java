/*
 * Posts a reminder on construction, naming the vehicle model's short name and its estimated
 * current odometer formatted for the default locale. Tapping it opens the main activity with the
 * vehicle id as a string extra under KEY.
 */
package cc.brilavel.customer.services.notification;

import android.content.Context;
import android.content.Intent;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;

import java.text.NumberFormat;

public class NotificationOdometer extends BaseNotification
{
    public static String KEY = "NotificationOdotometerVehicleId";
    private Vehicle vehicle;

    public NotificationOdometer(Context context, Vehicle vehicle)
    {
        super(
            context,
            Brilavel.getCurrentContext().getString(R.string.odometer_notificationTitle),
            String.format(
                Brilavel.getCurrentContext().getString(R.string.odometer_notificationText),
                vehicle.Model.ShortName,
                NumberFormat.getNumberInstance().format(vehicle.getEstimatedCurrentOdometer())
            )
        );
        // The vehicle must be stored before pushNotification runs, because getIntent reads it to
        // build the extra.
        this.vehicle = vehicle;
        pushNotification();
    }

    @Override
    protected Intent getIntent()
    {
        return new Intent(context, MainActivity_.class).putExtra(KEY, vehicle.getId().toString());
    }
}
