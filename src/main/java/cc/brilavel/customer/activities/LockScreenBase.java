/*
 * Every activity that extends this checks the shared lock status on each resume and reopens the
 * lock screen when it is on.
 */
package cc.brilavel.customer.activities;

import android.app.Activity;

import cc.brilavel.customer.lockscreen.LockScreenManager;

/**
 * Shows the lock screen on resume while the car moves, as BaseActivity does.
 */
public abstract class LockScreenBase extends Activity {

    @Override
    protected void onResume() {
        super.onResume();

        if (LockScreenManager.getLockScreenStatus()) {
            LockScreenManager.showLockScreen();
        }
    }
}
