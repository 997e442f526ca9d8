/*
 * Variant of CompactTopActivity whose body is a SchedulesFragment placed in a container the
 * subclass names. onCreate adds the fragment only on a fresh start, because on restore the
 * fragment manager brings back the previous one. Each vehicle change replaces it with a new
 * instance built from the intent extras. createContent only limits menu swiping to the margin, and
 * renderContent does nothing.
 */
package cc.brilavel.customer.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cc.brilavel.customer.activities.fragments.SchedulesFragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public abstract class CompactSlidingTabActivity extends CompactTopActivity 
{
	private int containerId;
	
	protected void onCreate(Bundle savedInstanceState, int layout, int containerId) {
		super.onCreate(savedInstanceState, layout);
		
		this.containerId = containerId;
		if (savedInstanceState == null) {
			this.setActiveFragment();
		}
	}
	
	@Override
	protected void createContent() {
		this.mainMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}
	
	@Override
	protected void renderContent() {
		
	}
		
	@Override
	protected void onVehicleChanged() {
		this.setActiveFragment();
		super.onVehicleChanged();
	}
	
	protected void setActiveFragment()
	{
		Fragment fragment = new SchedulesFragment();
		fragment.setArguments(this.getIntent().getExtras());
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		ft.replace(containerId, fragment);
		ft.commit();
	}	

}
