/*
 * Shows the dealer's branches as tabs in a DealerFragment, opening on the branch of the current
 * vehicle. On a fresh start the first tab is found by matching branch Ids against the vehicle's
 * BranchId; after recreation, the fragment restored into contentFragment is reused. A vehicle
 * change rebuilds the fragment for the new vehicle's branch. The call and map buttons act on the
 * branch at the fragment's active tab: one opens PhonesDialog with that index, the other starts a
 * view intent for the branch address URI.
 */
package cc.brilavel.customer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cc.brilavel.customer.activities.dialogs.PhonesDialog;
import cc.brilavel.customer.activities.fragments.DealerFragment;
import cc.brilavel.customer.activities.fragments.SlidingTabsFragment;
import cc.brilavel.customer.models.Branch;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Dealer;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;

import com.crashlytics.android.Crashlytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity
public class DealerActivity extends CompactTopActivity
implements SlidingTabsFragment.OnTabUpdateListener
{	
	/**
	 * Replaced by setActiveFragment, or by the restored one; btnCall and btnMap read the active
	 * tab from whichever instance is current.
	 */
	DealerFragment fragment = new DealerFragment();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_dealer);
		
		Fabric.with(this, new Crashlytics());
		if (savedInstanceState == null) {
			setActiveFragment(this.getCurrentVehicleBundle());
		} else {
			fragment = (DealerFragment) getSupportFragmentManager().findFragmentById(R.id.contentFragment);
		}
	}
	
	@Override
	protected void createContent() {
		mainMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}

	@Override
	protected void renderContent() {		
	}
		
	@Override
	protected void onVehicleChanged() {
		setActiveFragment(getCurrentVehicleBundle());
		super.onVehicleChanged();
	}
	
	@Override
	public void onTabUpdate(int position) {
	}
	
	@Click
	void btnCall() {
		PhonesDialog phonesDialog = new PhonesDialog();
		phonesDialog.setArguments(getActiveBranchBundle());
		phonesDialog.show(getFragmentManager(), null);
	}
	
	@Click
	void btnMap() {			
		// The active tab index is used as a position in the Dealer instance's Branch list.
		Branch currentBranch = Dealer.getInstance().Branch.get(fragment.getActiveTab());
		String uri = currentBranch.Address.getGMapsUri();
				
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		startActivity(intent);
	}
	
	protected void setActiveFragment(Bundle bundle)
	{
		fragment = new DealerFragment();
		fragment.setArguments(bundle);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		ft.replace(R.id.contentFragment, fragment);
		ft.commit();
	}
	
	private Bundle getActiveBranchBundle() {
		Bundle bundle = new Bundle();
		// Uses the same arg_activeTab key as the bundles given to setActiveFragment.
		bundle.putInt("arg_activeTab", fragment.getActiveTab());
		return bundle;
	}
	
	private Bundle getCurrentVehicleBundle() {
		Bundle bundle = new Bundle();
		int activeTab = findCurrentVehicleTab();
		bundle.putInt("arg_activeTab", activeTab);
		return bundle;
	}
	
	/**
	 * Returns the position that indexOf reports for a branch whose Id equals the current vehicle's
	 * BranchId. A negative result, such as -1 for no match, becomes 0, so the first tab opens.
	 */
	private int findCurrentVehicleTab() {
		
		Centipede<Branch> branches = Customer.getInstance().Dealer.Branch;
		
		int result = branches.indexOf(new Centipede.ItemProcessor<Branch, Boolean>(){
			@Override
			public Boolean doIt(Branch object) {
				return object.Id.equals(Vehicle.getCurrent().BranchId);
			}
		});
		
		if (result < 0) {result = 0;}		
		
		return result;
	}

}
