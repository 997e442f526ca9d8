/*
 * Fills the master layout's top area with a compact header for the current vehicle and records
 * that vehicle's Id in currentVehicleId, which lets BaseActivity.update detect a switch. Tapping
 * the menu area toggles the sliding menu, and tapping the model name or the change arrow opens
 * ChangeVehicleDialog. On each observer update it runs the base handling, then redraws the header
 * and shows the progress bar while API reports busy.
 */
package cc.brilavel.customer.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.dialogs.ChangeVehicleDialog;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.ViewMagics;

import java.util.Observable;

public abstract class CompactTopActivity extends BaseActivity
{
	private View view;
	
	protected abstract void renderContent();
	
	protected void renderTopSection() {
		
		currentVehicleId = Vehicle.getCurrent().Id;
		
		LinearLayout top = (LinearLayout)findViewById(R.id.master_top);
		// The top area is cleared first because renderTopSection runs at creation and again on
		// every update and vehicle change; without this, headers would pile up.
		top.removeAllViews();
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// With attachToRoot true, inflate returns the root, so view is the top container and the
		// lookups below search all of it.
		this.view = inflater.inflate(R.layout.partial_top_compact, top, true);
		ViewMagics.at(view)
			.setTextFor(R.id.brand_name, Vehicle.getCurrent().getMyVehicleToString())
			.setTextFor(R.id.model_name, Vehicle.getCurrent().toString());
		
		this.findViewById(R.id.topMenuClickable).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mainMenu.toggle();
			}
		});
		
		this.findViewById(R.id.model_name).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ChangeVehicleDialog changeVehicleDialog = new ChangeVehicleDialog();
				changeVehicleDialog.show(getFragmentManager(), null);
			}
		});
		
		this.findViewById(R.id.car_change_arrow).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ChangeVehicleDialog changeVehicleDialog = new ChangeVehicleDialog();
				changeVehicleDialog.show(getFragmentManager(), null);
			}
		});
		

	}
	
	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		
		Brilavel.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				renderTopSection();
				API.getInstance();
				if (API.isBusy()) {
					findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
				}
				else {
					findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
}
