/*
 * Tells the user they were added as a driver of a vehicle. The constructor first triggers
 * SyncManager.getUpdates and then posts under a fixed id, so repeat notices replace the same
 * entry. Tapping it opens the driver list.
 */
package cc.brilavel.customer.services.notification;

import android.content.Context;
import android.content.Intent;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.activities.DriverListActivity_;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;

public class DriverNotification extends BaseNotification
{
    public DriverNotification(Context context)
    {
        super(context, "Novo Veículo", "Você foi adicionado como motorista de um veículo", R.drawable.icon_car);
        SyncManager.getUpdates();
        pushNotification();
    }

    @Override
    protected Intent getIntent()
    {
        return new Intent(Brilavel.getCurrentContext(), DriverListActivity_.class);
    }

    @Override
    protected int getNotificationId()
    {
        return Constants.Notification.DRIVER;
    }
}
