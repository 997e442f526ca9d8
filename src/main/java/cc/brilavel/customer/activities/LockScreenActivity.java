/*
 * Full-screen activity without a title bar that ignores the Back key. Its live instance is stored
 * in a static field from onCreate until onDestroy, so other code can reach it through
 * getInstance() and close it with exit().
 */
package cc.brilavel.customer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.AnimateActivityTransition;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_lock_screen)
public class LockScreenActivity extends Activity {
	private static LockScreenActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AnimateActivityTransition.Default(this);

		super.onCreate(savedInstanceState);
		instance = this;

		setContentView(R.layout.activity_lock_screen);
        Fabric.with(this, new Crashlytics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as Brilavel's current context on each resume.
        Brilavel.setCurrentContext(this);
    }

    /**
     * Left empty so the Back key cannot leave the lock screen.
     */
    @Override
    public void onBackPressed() {
    }

	@Override
	public void onDestroy() {
		// Cleared before destruction so getInstance() returns null, not a destroyed activity.
		instance = null;
		super.onDestroy();
	}

	public static LockScreenActivity getInstance() {
        return instance;
    }

	public void exit() {
		super.finish();
	}
}
