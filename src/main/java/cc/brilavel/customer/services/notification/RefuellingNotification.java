/*
 * Posts a fixed reminder to log a refuelling as soon as the object is constructed; tapping it
 * opens the refuelling form.
 */
package cc.brilavel.customer.services.notification;

import android.content.Context;
import android.content.Intent;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.activities.RefuellingCreateActivity_;

public class RefuellingNotification extends BaseNotification {
    public RefuellingNotification(Context context){
        // No body text is passed, and the icon argument is 0.
        super(context, "Abasteceu? Registre Agora!", null, 0);
        pushNotification();
    }

    @Override
    protected Intent getIntent() {
        Intent i = new Intent(Brilavel.getCurrentContext(), RefuellingCreateActivity_.class);
        // The form is opened with the CALL_HOME flag set to true.
        i.putExtra(Constants.Arguments.CALL_HOME, true);
        return i;
    }


}
