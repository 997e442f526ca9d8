/*
 * Base for the app's screens. onCreate(savedInstanceState, layout) sets up shared state and sends
 * the user to login or the vehicle-missing screen when needed. Otherwise it wraps the subclass
 * layout in a master layout, calls renderTopSection, builds the sliding side menu and calls
 * createContent. While resumed, the activity observes the Customer and API singletons. Each
 * notification either redraws the content or, when the current vehicle's Id no longer matches
 * currentVehicleId, slides the content out and redraws both sections.
 */
package cc.brilavel.customer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.lockscreen.LockScreenManager;
import cc.brilavel.customer.menu.MainMenuAdapter;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.AnimateActivityTransition;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.Console;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends FragmentActivity implements Observer
{
	protected SlidingMenu mainMenu;
	private int layout;
	protected View loadingLayer;
	/**
	 * True from onResume until onPause; read through isActivityOnTop.
	 */
	private boolean activityOnTop;	
	/**
	 * update compares this with the current vehicle's Id, and CompactTopActivity's
	 * renderTopSection stores that Id here. Until it is stored, the random value does not equal
	 * the vehicle's Id, so an update takes the vehicle-changed branch.
	 */
	protected UUID currentVehicleId = UUID.randomUUID();
	
	/**
	 * Subclasses call this from their own onCreate, passing their layout resource.
	 */
	protected void onCreate(Bundle savedInstanceState, int layout) 
	{
		Cache.init(Brilavel.getInstance());
		this.layout = layout;
		Brilavel.setCurrentContext(this);
		
		Customer.getInstance();
		
		// A window feature has to be requested before setContentView, which setContentLayout calls
		// further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AnimateActivityTransition.Default(this);	
		
    	super.onCreate(savedInstanceState);
    	
    	if (Customer.isFordCustomer()) {
    	}
    		    	
    	// When the activity already finished or a redirect happens, nothing is built, so mainMenu
    	// and loadingLayer stay null.
    	if (!isFinishing() && !redirectIfNeeded())
    	{
    		// The content layout goes first because renderTopSection and createSlidingMenu look up
    		// views in it. createContent runs last, after mainMenu exists, so overrides can
    		// reconfigure the menu.
    		setContentLayout(layout);
    		renderTopSection();
    		this.createSlidingMenu();
			this.createContent();
    	}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() 
	{
		Cache.init(Brilavel.getInstance());
		Customer.getInstance();
		
		super.onResume();
		
		// The redirect check runs again on every resume, not only at creation.
		this.redirectIfNeeded();
		// Registration is undone in onPause, so update calls arrive only while this activity is
		// resumed.
		this.registerObservables();
		Brilavel.setCurrentContext(this);	
		this.activityOnTop = true;
		
		if (LockScreenManager.getLockScreenStatus()) {
			LockScreenManager.showLockScreen();
		}
		
		// Closes a menu left open when the user moved away, without animating.
		if(mainMenu.isMenuShowing()) {
			mainMenu.toggle(false);
		}
		
	}
	
	@Override
	protected void onPause() 
	{ 	
		this.activityOnTop = false;
		this.unregisterObservables();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// java.util.Observable.deleteObserver ignores an observer that is not registered, so
		// removing again after onPause has no effect.
		this.unregisterObservables();
		super.onDestroy();
	}
	
	/**
	 * View work is posted through Brilavel.runOnUiThread. There are three cases: same vehicle with
	 * SyncManager idle redraws the content; a different vehicle runs onVehicleChanged; same
	 * vehicle while SyncManager is busy does nothing.
	 */
	@Override
	public void update(Observable observable, Object data)
	{	
		final boolean vehicleIdChanged = !Vehicle.getCurrent().Id.equals(this.currentVehicleId);
		
		if (!vehicleIdChanged && SyncManager.isBusy() == false) {			
			Brilavel.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Console.log(getString(R.string.console_renderContent));
					Vehicle.getCurrent().recoverCurrentOdometerLocal();
					renderContent();		
				}
			});
		}
		else if (vehicleIdChanged) {
			Brilavel.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onVehicleChanged();
				}
			});
		}		
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
	    // Calligraphy wraps the base context so that inflated views get its font handling.
	    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
	protected abstract void renderContent();
	protected abstract void renderTopSection();
	
	@Override
	public void onBackPressed() {
		// Back always opens MainActivity_ with a slide-from-left transition. super is not called,
		// so this activity is not finished.
		goToActivity(MainActivity_.class);
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	public void goToActivity(Class<?> cls) {
		// Uses the context stored by setCurrentContext, which onCreate and onResume set to this
		// activity.
		startActivity(new Intent(Brilavel.getCurrentContext(), cls));
	}
	
	public void goToActivity(Class<?> cls, Bundle params) {
		startActivity(new Intent(Brilavel.getCurrentContext(), cls).putExtras(params));
	}
	
	/**
	 * The default only renders; subclasses override it to adjust the menu or to skip rendering.
	 */
	protected void createContent() {
		this.renderContent();
	}
	
	/**
	 * Slides the content view out, and once the animation ends it redraws the top section and the
	 * content on the UI thread.
	 */
	protected void onVehicleChanged() {
		final BaseActivity activity = this;
		this.animateRootView(new Runnable(){
			@Override
			public void run() {			
				Brilavel.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Vehicle.getCurrent().recoverCurrentOdometerLocal();
						activity.renderTopSection();
						renderContent();
					}
				});
			}
		});
	}
	
	/**
	 * Returns true after starting LoginActivity_ when there is no customer, or
	 * VehicleMissingActivity_ when the customer's Driver list is empty, finishing this activity in
	 * both cases. Otherwise it returns false and does nothing.
	 */
	protected boolean redirectIfNeeded()
	{
		boolean shouldRedirect = false;
		
		if (Customer.getInstance() == null) {
			goToActivity(LoginActivity_.class);
			finish();
			shouldRedirect = true;
		}
		else if (Customer.getInstance().Driver.size() == 0) 
		{
			goToActivity(VehicleMissingActivity_.class);
			finish();		
			shouldRedirect = true;
		}
		
		return shouldRedirect;
	}
	
	protected void createSlidingMenu()
	{
		mainMenu = new SlidingMenu(getBaseContext());
		mainMenu.setMode(SlidingMenu.LEFT);
		mainMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mainMenu.setFadeDegree(0.35f);
		mainMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		mainMenu.setBehindOffsetRes(R.dimen.slidingMenuSize);
		mainMenu.setShadowWidthRes(R.dimen.slidingMenuShadowSize);
		mainMenu.setShadowDrawable(R.drawable.shadow);				
		mainMenu.setMenu(R.layout.main_menu);
		// menu_list belongs to the main_menu layout set just above, and is looked up through the
		// activity after the menu has been attached to it.
		ListView listview = (ListView) findViewById(R.id.menu_list);
		listview.setAdapter(new MainMenuAdapter(this));
	}
	
	protected void hideKeyboardFor(EditText editText) {
	InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	protected void showKeyboardFor(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
    	imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
	
	// Private
	private void registerObservables() {
		if (Customer.getInstance() != null) {
			Customer.getInstance().addObserver(this);
		}
		
		if (API.getInstance() != null) {
			API.getInstance().addObserver(this);
		}
	}
		
	private void unregisterObservables() {
		if (Customer.getInstance() != null) {
			Customer.getInstance().deleteObserver(this);
		}
		
		if (API.getInstance() != null) {
			API.getInstance().deleteObserver(this);
		}
	}
		
	private void setContentLayout(int layout)
	{
		// Every screen shares _master. The subclass layout is inflated against masterLayout for
		// its layout parameters without being attached, then added into master_content.
		ViewGroup masterLayout = (ViewGroup)this.getLayoutInflater().inflate(R.layout._master, null);
		View view = this.getLayoutInflater().inflate(layout, masterLayout, false);
		ViewGroup content = (ViewGroup)masterLayout.findViewById(R.id.master_content);
		content.addView(view);
		setContentView(masterLayout);
		// The loading overlay belongs to the master layout, so all subclasses share the same one.
		this.loadingLayer = masterLayout.findViewById(R.id.loadingLayer);
	}
	
	private void animateRootView(final Runnable callback)
	{
		View view = getWindow().getDecorView().findViewById(android.R.id.content);			
 			    					
		// Moves the view from its own position to one full width to the right, with no vertical
		// movement, over 200 ms; the callback runs in onAnimationEnd.
		TranslateAnimation animationOut = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
					);
		animationOut.setDuration(200);
		animationOut.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				callback.run();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
		});
		
		view.startAnimation(animationOut);
	}

	public boolean isActivityOnTop() {
		return activityOnTop;
	}
	
}
