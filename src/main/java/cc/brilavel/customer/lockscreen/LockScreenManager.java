/*
 * Holds the app-wide lock flag and turns its changes into opening or closing LockScreenActivity;
 * screens read the same flag on resume to reopen it.
 */
package cc.brilavel.customer.lockscreen;

import android.content.Context;
import android.content.Intent;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.LockScreenActivity;
import cc.brilavel.customer.activities.LockScreenActivity_;

/**
 * The lock status is on while the car moves (set by AppLinkService); every screen shows LockScreenActivity on resume
 * while it is on.
 */
public class LockScreenManager {
    /**
     * volatile so that a change made on one thread is seen by screens reading it on another.
     */
    private static volatile boolean lockScreenStatus = false;

    public static boolean getLockScreenStatus() {
        return lockScreenStatus;
    }

    /**
     * Turning it on shows the lock screen; turning it off closes it.
     */
    public static void setLockScreenStatus(boolean status) {
        boolean wasOn = lockScreenStatus;
        lockScreenStatus = status;

        // Only the off-to-on change opens the screen; repeated true updates leave an open lock
        // screen alone.
        if (status && !wasOn) {
            showLockScreen();
        } else if (!status) {
            // Reached on every false update; getInstance is null when no lock screen is open, and
            // closing is then skipped.
            LockScreenActivity lockScreen = LockScreenActivity.getInstance();
            if (lockScreen != null) lockScreen.exit();
        }
    }

    /**
     * Brings an open lock screen to the front rather than opening a second one.
     */
    public static void showLockScreen() {
        // The application context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        Context context = Brilavel.getInstance();
        context.startActivity(new Intent(context, LockScreenActivity_.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
}
