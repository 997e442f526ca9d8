// Stand-in for the SlidingTabLayout view: a scrollable strip with one tab per ViewPager page, titled from the
// adapter's getPageTitle; tapping a tab selects its page, and the selected tab is marked (setSelected) and
// underlined in the indicator colour, following the pager's page changes.
package com.nispok.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private final Paint indicator = new Paint();
    private final int indicatorHeight;
    private int[] indicatorColors = new int[0];
    private int tabLayoutId;
    private int tabTextViewId;
    private int selected;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        indicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);
        strip = new LinearLayout(context) {
            @Override protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                View tab = getChildAt(selected);
                if (tab != null && indicatorColors.length > 0) {
                    indicator.setColor(indicatorColors[selected % indicatorColors.length]);
                    canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicator);
                }
            }
        };
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** One colour per tab position, repeating. */
    public void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        strip.invalidate();
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabLayoutId = layoutResId;
        tabTextViewId = textViewId;
    }

    public void setViewPager(final ViewPager viewPager) {
        strip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Without setCustomTabView, tabLayoutId is 0 and this inflate fails; the library
            // builds a default TextView tab instead.
            View tab = inflater.inflate(tabLayoutId, strip, false);
            ((TextView) tab.findViewById(tabTextViewId)).setText(adapter.getPageTitle(i));
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) { viewPager.setCurrentItem(page); }
            });
            strip.addView(tab);
        }
        // The underline moves only on whole page changes here; the library also slides it with the
        // pager's scroll offset during a swipe.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) { select(position); }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++)
            strip.getChildAt(i).setSelected(i == position);
        View tab = strip.getChildAt(position);
        if (tab != null)
            smoothScrollTo(tab.getLeft(), 0);
        strip.invalidate();
    }
}
