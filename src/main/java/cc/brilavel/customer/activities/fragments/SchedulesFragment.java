/*
 * Shows the current vehicle's confirmed schedules and schedule requests on two fixed tabs of a
 * ViewPager. It wires its own tab strip with even-width labels rather than using
 * SlidingTabsFragment. Each page is a list with a tab-specific message shown when that list is
 * empty. An optional "arg_activeTab" argument picks the starting tab.
 */
package cc.brilavel.customer.activities.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.brilavel.customer.adapters.ScheduleRequestAdapter;
import cc.brilavel.customer.adapters.SchedulesAdapter;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;

import com.nispok.views.SlidingTabLayout;

public class SchedulesFragment extends Fragment {

	public static final int LEFT_TAB = 0;

	public static final int RIGHT_TAB = 1;

	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the same pager-and-tabs layout as SlidingTabsFragment.
		return inflater.inflate(R.layout.fragment_sliding_tabs, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		viewPager.setAdapter(new SchedulePagerAdapter());

		tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabs);
		tabLayout.setSelectedIndicatorColors(getResources().getColor(
				R.color.baseAccent));
		// Always uses the even-width tab label layout.
		tabLayout.setCustomTabView(R.layout.partial_tab_even_label,
				R.id.tabTitle);
		tabLayout.setViewPager(viewPager);

		if (getArguments() != null) {
			if (getArguments().containsKey("arg_activeTab")) {
				// The value must be stored as an int. Bundle.get returns it boxed, and any other
				// type fails this cast. ViewPager clamps an out-of-range index to the range 0 to
				// 1.
				Integer activeTab = (Integer) getArguments().get("arg_activeTab");

				viewPager.setCurrentItem(activeTab);
			}
		}
	}

	class SchedulePagerAdapter extends PagerAdapter {
		public SchedulePagerAdapter() {

		}

		@Override
		public int getCount() {
			// Exactly two pages: position 0 is LEFT_TAB and position 1 is RIGHT_TAB.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return object == view;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Any position other than the two tabs gets a null title, which the fixed count of 2
			// rules out.
			String title = null;
			switch (position) {

				case LEFT_TAB:
					title = getString(R.string.schedule_tabConfirmed);
					break;
				case RIGHT_TAB:
					title = getString(R.string.schedule_tabRequested);
					break;
			}
			return title;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.pager_default_list, container, false);
			container.addView(view);

			ListView scheduleListView = (ListView) view.findViewById(R.id.listView);
			ListAdapter adapter = getListAdapter(position);
			scheduleListView.setAdapter(adapter);
			// The empty-message view sits in the same page layout, so the ListView shows it in
			// place of the list whenever the adapter has no rows.
			scheduleListView.setEmptyView(getEmptyListText(view, position));

			return view;
		}

		private ListAdapter getListAdapter(int position) {
			// Declared as a raw ArrayAdapter because both schedule adapters are assigned to it.
			ArrayAdapter adapter = null;
			switch (position) {
				case LEFT_TAB:
					adapter = new SchedulesAdapter(getActivity(), Vehicle.getCurrent().Schedule);
					break;

				case RIGHT_TAB:
					adapter = new ScheduleRequestAdapter(getActivity(), Vehicle.getCurrent().ScheduleRequest);
					break;
			}
			return adapter;
		}

		/**
		 * Sets the message for the given tab on the page's empty-list TextView and returns it, so
		 * it can be used as the list's empty view.
		 */
		TextView getEmptyListText(View view, int position) {
			TextView emptyListView = (TextView)
					view.findViewById(R.id.emptyListMessage);
			switch (position) {
				case LEFT_TAB:
					emptyListView.setText(getString(R.string.schedule_emptyList));
					break;
				case RIGHT_TAB:
					emptyListView.setText(getString(R.string.schedule_request_emptyList));
					break;
			}

			return emptyListView;
		}

	}

}
