/*
 * Shows one pager tab per branch of the customer's dealer, titled with the branch name. Each page
 * loads the branch photo with Glide, shows the full address, and lists the department time groups
 * as rows built directly into a LinearLayout. The page index is also the index into the branch
 * list, which getSelectedBranch relies on.
 */
package cc.brilavel.customer.activities.fragments;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.adapters.DepartmentTimeGroupAdapter;
import cc.brilavel.customer.models.Branch;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.DepartmentTimeGroup;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.ViewMagics;

import com.bumptech.glide.Glide;

import java.util.Collections;

public class DealerFragment extends SlidingTabsFragment {

	/**
	 * Captured once when the fragment is constructed; if Dealer.Branch is later replaced with
	 * another list object, this field still points to the old one.
	 */
	Centipede<Branch> branches = Customer.getInstance().Dealer.Branch;

	@Override
	protected PagerAdapter registerPagerAdapter() {
		return new BranchPagerAdapter();
	}

	/**
	 * Uses the ViewPager's current item as the branch index, so it only works after onViewCreated
	 * has run.
	 */
	public Branch getSelectedBranch() {
		return branches.get(getActiveTab());
	}

	private class BranchPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return branches.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the page view itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return branches.get(position).Name;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Branch currentBranch = branches.get(position);
			// Inflated with attachToRoot false and then added by hand, because a PagerAdapter must
			// add the page to the container itself.
			View view = getActivity().getLayoutInflater().inflate(R.layout.pager_dealer, container, false);
			container.addView(view);

			Glide.with(getActivity()).load(currentBranch.Photo).into(((ImageView) view.findViewById(R.id.branchImage)));
			ViewMagics.at(view.findViewById(R.id.address))
					.setTextFor(R.id.branchAddress, currentBranch.Address.toStringWithComplement());

			Centipede<DepartmentTimeGroup> timeGroups = currentBranch.DepartmentTimeGroup;
			// Sorts the branch's time groups in place, which changes the stored model's order as
			// well.
			Collections.sort(timeGroups);
			LinearLayout timeGroupsContainer = (LinearLayout) view.findViewById(R.id.timeGroupListView);
			DepartmentTimeGroupAdapter timeGroupAdapter = new DepartmentTimeGroupAdapter(Brilavel.getCurrentContext(), timeGroups);
			// The rows are built eagerly, one getView call per item with no view to reuse, so
			// every time group gets its own view. Clearing first removes any children the layout
			// already held.
			timeGroupsContainer.removeAllViews();
			for (int i = 0; i < timeGroupAdapter.getCount(); i++)
				timeGroupsContainer.addView(timeGroupAdapter.getView(i, null, timeGroupsContainer));

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added and returned as the page key.
			container.removeView((View) object);
		}
	}
}
