// Stand-in for the SlidingMenu library's view: the menu layout lies over the activity's window (added to its
// decor view, so the activity's findViewById reaches it); toggle shows or hides it, and a tap on the dimmed strip
// beside the menu closes it. Swipe gestures are not simulated.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;

    private Activity activity;
    private View menu;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) { toggle(); }
        });
    }

    /** Only LEFT is used: the menu lies at the window's left edge. */
    public void setMode(int mode) {
    }

    /** Swipes are not simulated, so the touch mode changes nothing; the menu opens through toggle. */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setFadeDegree(float degree) {
        setBackgroundColor(Color.argb(Math.round(degree * 255), 0, 0, 0));
    }

    /**
     * slideStyle is ignored here and the menu is laid over the decor view, whereas the library
     * moves the window's content into itself.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        this.activity = activity;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The width of window left uncovered beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
    }

    public void setMenu(int layoutResId) {
        if (menu != null)
            removeView(menu);
        // This needs attachToActivity to have run first, since activity is null until then; the
        // library inflates from its own context.
        menu = activity.getLayoutInflater().inflate(layoutResId, this, false);
        menu.setClickable(true);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        addView(menu, params);
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            // Closing is always instant here, even when animate is true; the library slides the
            // content back.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (animate && menu != null) {
            Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
            slideIn.setDuration(200);
            menu.startAnimation(slideIn);
        }
    }

    @Override protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && menu != null) {
            shadow.setBounds(menu.getRight(), 0, menu.getRight() + shadowWidth, getHeight());
            shadow.draw(canvas);
        }
    }
}
