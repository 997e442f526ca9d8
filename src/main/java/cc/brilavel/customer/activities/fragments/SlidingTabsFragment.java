/*
 * Base fragment for tabbed screens. At attach it requires the host activity to implement
 * OnTabUpdateListener. In onViewCreated it first asks the subclass for a PagerAdapter, attaches it
 * to the ViewPager, picks the tab label layout from layoutType, links the tab strip, and applies
 * an optional "arg_activeTab" starting tab. Subclasses read the active page through getActiveTab.
 */
package cc.brilavel.customer.activities.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.brilavel.enzofiat.R;

import com.nispok.views.SlidingTabLayout;

public abstract class SlidingTabsFragment extends Fragment {

	protected abstract PagerAdapter registerPagerAdapter();

	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;
	protected PagerAdapter pagerAdapter;

	OnTabUpdateListener tabUpdateCallback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Make sure that container activity implement the callback interface
		try {
			// The cast is checked at attach time, so a host without the interface fails at once
			// with a message naming the interface.
			tabUpdateCallback = (OnTabUpdateListener) activity;
		} catch (ClassCastException exception) {
			throw new ClassCastException(activity.toString() + " " +
					activity.getString(R.string.exception_mustImplement) + " " +
					OnTabUpdateListener.class.getSimpleName());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sliding_tabs, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs before tabLayoutType, so a subclass may change layoutType inside
		// registerPagerAdapter and the change takes effect.
		pagerAdapter = registerPagerAdapter();
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);

		tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabs);
		tabLayout.setSelectedIndicatorColors(getResources().getColor(
				R.color.baseAccent));
		tabLayoutType();
		tabLayout.setViewPager(viewPager);

		if (getArguments() != null && getArguments().containsKey("arg_activeTab")) {
			Integer activeTab = (Integer) getArguments().get("arg_activeTab");
			// The value must be an int. Bundle.get returns it boxed, and the ViewPager clamps an
			// out-of-range index.
			viewPager.setCurrentItem(activeTab);
		}
	}

	/**
	 * viewPager is only assigned in onViewCreated, so calling this earlier throws a
	 * NullPointerException.
	 */
	public int getActiveTab() {
		return viewPager.getCurrentItem();
	}


	/**
	 * Defaults to normal tab labels unless a subclass calls setEvenTabsLayout before tabLayoutType
	 * runs.
	 */
	protected int layoutType = LayoutType.NORMAL;

	public class LayoutType {
		public static final int NORMAL = 0;
		public static final int EVEN_TABS = 1;
	}

	public void setEvenTabsLayout(boolean evenTabs) {
		if (evenTabs)
			layoutType = LayoutType.EVEN_TABS;
		else
			layoutType = LayoutType.NORMAL;
	}

	/**
	 * Picks the label layout for the tabs. A value other than the two constants leaves the tab
	 * strip's default tab view in place.
	 */
	private void tabLayoutType() {
		switch (layoutType) {
			case LayoutType.NORMAL:
				tabLayout.setCustomTabView(R.layout.partial_tab_label, R.id.tabTitle);
				break;
			case LayoutType.EVEN_TABS:
				tabLayout.setCustomTabView(R.layout.partial_tab_even_label, R.id.tabTitle);
				break;
		}
	}

	/**
	 * Implemented by the host activity. Subclasses call it with the current tab index after
	 * changing that tab's data, such as after a delete.
	 */
	public interface OnTabUpdateListener {
		public void onTabUpdate(int activeTab);
	}
}
