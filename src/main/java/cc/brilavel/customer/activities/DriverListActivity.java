/*
 * Lists the current vehicle's drivers in a two-tab DriverFragment, and each tab change replaces
 * the fragment with one opened on the chosen tab. The newDriver button needs a network connection
 * and opens AddDriverDialog_. requestDriver skips a cpf already matching a driver's Login;
 * otherwise it shows the loading layer and sends an authorization request on a background thread.
 * The response adds either a Driver or a DrivingPermission to the current vehicle, shows a
 * message, hides the loading layer and reopens the matching tab. The bottom bar is visible only
 * when the current vehicle's CustomerId equals the logged-in customer's Id.
 */
package cc.brilavel.customer.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cc.brilavel.customer.API;
import cc.brilavel.customer.activities.dialogs.AddDriverDialog_;
import cc.brilavel.customer.activities.fragments.DriverFragment;
import cc.brilavel.customer.activities.fragments.SlidingTabsFragment;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Driver;
import cc.brilavel.customer.models.DrivingPermission;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.models.input.DriverRequest;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Console;
import cc.brilavel.silvertape.NetworkUtilities;
import cc.brilavel.silvertape.Toaster;

import com.crashlytics.android.Crashlytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity
public class DriverListActivity extends CompactTopActivity
implements SlidingTabsFragment.OnTabUpdateListener
{
	/**
	 * AndroidAnnotations fills this from the view whose id is bottomBar.
	 */
	@ViewById View bottomBar;	
	DriverFragment fragment;	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_driver);
		Fabric.with(this, new Crashlytics());
		if (savedInstanceState == null) {
			setActiveFragment(activeTabBundle(DriverFragment.LEFT_TAB));
		}
	}
	
	@Override
	protected void createContent() {		
		mainMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		super.createContent();
	}
	
	@Override
	protected void onVehicleChanged() {
		// Passes no arguments, so the new fragment gets no arg_activeTab.
		setActiveFragment(null);
		super.onVehicleChanged();
	}
	
	@Override
	protected void renderContent() {
		if (Vehicle.getCurrent().CustomerId.equals(Customer.getInstance().Id)) {
			bottomBar.setVisibility(View.VISIBLE);
		}
		else {
			bottomBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back goes to VehicleInfoActivity_ without the slide transition that BaseActivity's
		// version adds.
		goToActivity(VehicleInfoActivity_.class);
	}
	
	@Override
	public void onTabUpdate(int position) {
		
		setActiveFragment(activeTabBundle(position));
	}
	
	@Click
	void newDriver() {
		if (NetworkUtilities.isConnected(this))
		{
			AddDriverDialog_ dialog = new AddDriverDialog_();
			dialog.show(getFragmentManager(), "addDriverDialog");
		}
		else {
			Toaster.show(getString(R.string.exception_internetRequired));
		}
	}
	
	@UiThread
	public void showLoadingLayer() {
		loadingLayer.setVisibility(View.VISIBLE);
	}

	@UiThread
	public void hideLoadingLayer() {
		loadingLayer.setVisibility(View.GONE);
	}
	
	@UiThread
	void endBackgroundTask(String message) {
		Toaster.show(message);
		hideLoadingLayer();
		renderContent();
	}
	
	@Background
	void serverTransaction(String cpf, String phone) {
		
		API.driver.authorize(new DrivingPermission(cpf, phone), new Callback<DriverRequest>() {
			@Override
			public void success(DriverRequest driverRequest, Response response) {
				// A Driver in the response goes to the vehicle's Driver list and opens the left
				// tab. Otherwise, a DrivingPermission goes to the DrivingPermission list and opens
				// the right tab.
				if (driverRequest.getDriver() != null) {
					Vehicle.getCurrent().Driver.add(driverRequest.getDriver());
					endBackgroundTask(getString(R.string.driver_createSuccess));
					
					setActiveFragment(activeTabBundle(DriverFragment.LEFT_TAB));
				}
				else if (driverRequest.getDrivingPermission() != null) {
					Vehicle.getCurrent().DrivingPermission.add(driverRequest.getDrivingPermission());
					endBackgroundTask(getString(R.string.driver_authorizeSuccess));
					
					setActiveFragment(activeTabBundle(DriverFragment.RIGHT_TAB));
				}
			}
			@Override
			public void failure(RetrofitError error) {
				// On failure the message is shown and the overlay hidden, but the fragment is not
				// replaced.
				Console.log(getString(R.string.console_cantGetDriverFromApi));
				endBackgroundTask(getString(R.string.driver_registerFailure));
			}
		});
	}
	
	protected void setActiveFragment(Bundle bundle)
	{
		fragment = new DriverFragment();
		fragment.setArguments(bundle);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		ft.replace(R.id.contentFragment, fragment);
		ft.commit();
	}
	
	private void changeSlidingMenuTouchMode(int tabId) {
		if (tabId == DriverFragment.LEFT_TAB) {			
			mainMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
		else {
			mainMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		}
	}
	
	public void requestDriver(final String cpf, final String phone) {
		
		if (!isDriverAdded(cpf)) {
			// The overlay is shown before the request starts, and endBackgroundTask hides it when
			// the response arrives.
			showLoadingLayer();
			serverTransaction(cpf, phone);
		}
		else {
			Toaster.show(getString(R.string.driver_alreadyAuthorized));
		}
	}
	
	/**
	 * Checks only the Driver list, so a cpf that exists only among DrivingPermission entries
	 * passes this check.
	 */
	private boolean isDriverAdded(final String cpf) {
		return Vehicle.getCurrent().Driver.contains(new Centipede.ItemProcessor<Driver, Boolean>(){
			@Override
			public Boolean doIt(Driver driver) {
				return driver.Login.equals(cpf);
			}
		});
	}
	
	/**
	 * Wraps a tab id under arg_activeTab, the key DealerActivity uses as well.
	 */
	private Bundle activeTabBundle(int tabId) {
		Bundle bundle = new Bundle();
		bundle.putInt("arg_activeTab", tabId);
		return bundle;
	}
	
}
