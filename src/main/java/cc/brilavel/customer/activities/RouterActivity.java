/*
 * Entry activity that routes the user to the right screen each time it resumes. With no logged-in
 * customer it opens login. Otherwise it handles GCM registration, sends shared images to the
 * occurrence image screen and sends everything else to the main screen.
 */
package cc.brilavel.customer.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.services.gcm.GCMRegistration;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.AnimateActivityTransition;
import cc.brilavel.silvertape.Cache;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class RouterActivity extends Activity {

    @Override protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        AnimateActivityTransition.None(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_router);

        Fabric.with(this, new Crashlytics());

        // The cache is set up in onCreate and again in onResume, so it is ready before onResume
        // checks Customer.getInstance().
        Cache.init(Brilavel.getInstance());
    }
    @Override protected void onResume() {

        Cache.init(Brilavel.getInstance());

        super.onResume();

        if (Customer.getInstance() == null) {

            goToActivity(LoginActivity_.class);

        } else {

            GCMRegistration.handle(this);

            // Only an ACTION_SEND whose type starts with "image/" is routed specially, with the
            // stream URI passed as a string under "arg_mediaPath". Any other share, or a normal
            // launch, goes to the main screen.
            if (Intent.ACTION_SEND.equals(getIntent().getAction())) {

                if (getIntent().getType().startsWith("image/")) {

                    Uri receivedUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);

                    Bundle bundle = new Bundle();
                    bundle.putString("arg_mediaPath", receivedUri.toString());

                    goToActivity(OccurrenceImageReceivedActivity_.class, bundle);

                } else {

                    goToActivity(MainActivity_.class);
                }

            } else {

                goToActivity(MainActivity_.class);
            }
        }
    }

    public void goToActivity(Class<?> cls) {

        // The intent is built from the app's current context rather than from this activity.
        Intent intent = new Intent(Brilavel.getCurrentContext(), cls);

        startActivity(intent);
    }
    public void goToActivity(Class<?> cls, Bundle bundle) {

        Intent intent = new Intent(Brilavel.getCurrentContext(), cls);

        startActivity(intent.putExtras(bundle));
    }

}
