/*
 * Shown when the customer has no vehicle, this screen offers to create one or to log off through a
 * popup menu. Back sends the user to the home screen instead of a previous activity.
 */
package cc.brilavel.customer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.AnimateActivityTransition;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity
public class VehicleMissingActivity extends SimpleActivity implements PopupMenu.OnMenuItemClickListener {

	@ViewById
	View optionsMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AnimateActivityTransition.Default(this);
		super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());

		setContentView(R.layout.activity_vehicle_missing);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context with Calligraphy applies its font handling to the views
		// inflated here.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void renderContent() { }

	@Override
	public void onBackPressed(){
		// Back launches the home screen instead of finishing, which leaves this activity on the
		// back stack.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	@Click
	void newVehicle(){
		startActivity(new Intent(Brilavel.getCurrentContext(), VehicleCreateActivity_.class));
	}

	@Click
	void optionsMenu(){
		PopupMenu popup = new PopupMenu(this, optionsMenu);
		popup.setOnMenuItemClickListener(this);
		popup.getMenuInflater().inflate(R.menu.menu_missing_vehicle, popup.getMenu());
		popup.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Every menu item logs off, since the item is never inspected; returning false reports the
		// click as not handled.
		Customer.logoff();
		return  false;
	}
}
