/*
 * Base activity for screens that drop the title bar, use the default transition animation, report
 * crashes and render text through Calligraphy. It keeps Brilavel's current context pointing at
 * itself from creation on, and subclasses supply renderContent.
 */
package cc.brilavel.customer.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.silvertape.AnimateActivityTransition;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Every onResume registers this activity as Brilavel's current context and calls renderContent.
 * Subclasses therefore redraw each time they come back to the foreground.
 */
public abstract class SimpleActivity extends LockScreenBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Done before super.onCreate so it precedes any setContentView a subclass makes after
        // calling up.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AnimateActivityTransition.Default(this);
        Fabric.with(this, new Crashlytics());
        // Set here as well as in onResume so code running during creation already sees this
        // activity.
        Brilavel.setCurrentContext(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private boolean activityOnTop;

    protected abstract void renderContent();

    @Override
    protected void onResume() {
        activityOnTop = true;
        super.onResume();
        Brilavel.setCurrentContext(this);
        renderContent();
    }

    @Override
    protected void onPause() {
        activityOnTop = false;
        super.onPause();
    }

}
