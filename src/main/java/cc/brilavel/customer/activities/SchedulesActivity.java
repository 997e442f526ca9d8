/*
 * Hosts SchedulesFragment in the contentFragment container and passes it this activity's intent
 * extras. The new button opens NewScheduleDialog, and the sliding menu starts in margin touch
 * mode.
 */
package cc.brilavel.customer.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cc.brilavel.customer.activities.dialogs.NewScheduleDialog;
import cc.brilavel.customer.activities.fragments.SchedulesFragment;
import cc.brilavel.customer.activities.fragments.SlidingTabsFragment;
import cc.brilavel.enzofiat.R;

import com.crashlytics.android.Crashlytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity public class SchedulesActivity extends CompactTopActivity implements SlidingTabsFragment.OnTabUpdateListener {

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_schedules);

        Fabric.with(this, new Crashlytics());

        // Adds the fragment only on a fresh create. renderContent replaces it again with a new
        // instance each time it runs.
        if (savedInstanceState == null) {

            setActiveFragment();
        }
    }
    /**
     * Does not call the base createContent and only sets the sliding menu to open from the edge
     * margin.
     */
    @Override protected void createContent() {

        mainMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
    }
    @Override protected void renderContent() {

        setActiveFragment();
    }

    @Override public void onTabUpdate(int tab) {

    }

    @Click void btnNew() {

        NewScheduleDialog dialog = new NewScheduleDialog();

        // The dialog goes through the platform fragment manager, while the schedules fragment uses
        // the support manager.
        dialog.show(getFragmentManager(), null);
    }

    protected void setActiveFragment() {

        Fragment fragment;

        fragment = new SchedulesFragment();
        fragment.setArguments(getIntent().getExtras());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.contentFragment, fragment);
        transaction.commit();
    }

    /**
     * LEFT_TAB lets the menu open from anywhere on the screen; any other tab limits it to the edge
     * margin.
     */
    private void changeSlidingMenuTouchMode(int position) {

        if (position == SchedulesFragment.LEFT_TAB) {

            mainMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        } else {

            mainMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        }
    }

}
