/*
 * Static helpers that pass this library's animation resources to overridePendingTransition. Call
 * them right after startActivity or finish.
 */
package cc.brilavel.silvertape;

import android.app.Activity;

public class AnimateActivityTransition {

    public static void Default(Activity activity){
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void Forward(Activity activity){
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void Backward(Activity activity){
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void None(Activity activity){
        // Zero for both resources means no transition animation.
        activity.overridePendingTransition(0, 0);
    }
}
