/*
 * Posts a notification as soon as it is built, with a fixed Portuguese title, no message and a
 * fresh id from the base counter; tapping it opens the main activity.
 */
package cc.brilavel.customer.services.notification;

import android.content.Context;
import android.content.Intent;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.MainActivity_;

public class AlignmentBalancingNotification extends BaseNotification
{
    public AlignmentBalancingNotification(Context context)
    {
        super(context, "Precisamos realizar um alinhamento e balanceamento!", null);

        pushNotification();
    }

    @Override
    protected Intent getIntent()
    {
        return new Intent(Brilavel.getCurrentContext(), MainActivity_.class);
    }
}
