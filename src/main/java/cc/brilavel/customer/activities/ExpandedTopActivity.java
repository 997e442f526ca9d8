/*
 * Base activity for screens with the expanded header, which shows the current vehicle's names,
 * plate, odometer and photo, and links it to the menu, the vehicle-change dialog, the odometer
 * dialog and refuelling. renderTopSection clears and refills the header container on every call.
 * update() reruns it on the UI thread whenever an observed object reports a change. Subclasses
 * supply only renderContent.
 */
package cc.brilavel.customer.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.dialogs.ChangeVehicleDialog;
import cc.brilavel.customer.activities.dialogs.OdometerUpdateDialog;
import cc.brilavel.customer.models.Odometer;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.ViewMagics;

import com.bumptech.glide.Glide;

import java.util.Observable;

public abstract class ExpandedTopActivity extends BaseActivity {

	/**
	 * Holds the header returned by inflate; it stays null until renderTopSection first runs, and
	 * update() skips all work while it is null.
	 */
	private View view;

	@Override
	protected void renderTopSection() {
		// Stores the id of the vehicle the header is drawn for in a field inherited from
		// BaseActivity.
		currentVehicleId = Vehicle.getCurrent().Id;

		LinearLayout top = (LinearLayout) findViewById(R.id.master_top);
		// update() calls this method again on every notification, so clearing first makes the new
		// header replace the old one rather than stack below it.
		top.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns the parent `top` itself, so `view` is the
		// master_top container holding the partial layout.
		view = inflater.inflate(R.layout.partial_top_expanded, top, true);
		// The plate falls back to vehicle_noPlate when it is empty or null; for null,
		// "".equals(null) is false, so the null check decides and the fallback text is used.
		ViewMagics.at(view)
				.setTextFor(R.id.brand_name,
						Vehicle.getCurrent().getMyVehicleToString())
				.setTextFor(R.id.model_name,
						Vehicle.getCurrent().toString())
				.setTextFor(
						R.id.plate,
						(!"".equals(Vehicle.getCurrent().Plate) && Vehicle
								.getCurrent().Plate != null) ? Vehicle
								.getCurrent().Plate : getString(R.string.vehicle_noPlate))
				.setTextFor(R.id.current_odometer, currentOdometerString());

		ImageView topPhoto = (ImageView) view.findViewById(R.id.top_photo);
		Glide.with(this)
				.load(Vehicle.getCurrent().getPhotoUrl())
				.into(topPhoto);

		// These lookups go through the activity rather than `view`, which works because the
		// partial is already attached to the window.
		findViewById(R.id.topMenuClickable).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainMenu.toggle();
			}
		});
		// Tapping the model name, the arrow or the plate opens the same vehicle-change dialog.
		findViewById(R.id.model_name).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangeVehicleDialog();
			}
		});
		findViewById(R.id.car_change_arrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangeVehicleDialog();
			}
		});
		findViewById(R.id.plate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangeVehicleDialog();
			}
		});

		((TextView)findViewById(R.id.car_change_arrow)).setText(String.valueOf('\ue601'));
		// INVISIBLE hides the odometer group but keeps its space in the layout. The sync icon
		// shows only when the reading returned by first() is marked LocalOnly.
		View odometerGroup = findViewById(R.id.odometerGroup);
		Centipede<Odometer> odometer = Vehicle.getCurrent().Odometer;
		if (odometer.isEmpty())
			odometerGroup.setVisibility(View.INVISIBLE);
		else {
			odometerGroup.setVisibility(View.VISIBLE);
			View odometerSyncIcon = findViewById(R.id.syncIcon);
			if (odometer.first().LocalOnly)
				odometerSyncIcon.setVisibility(View.VISIBLE);
			else
				odometerSyncIcon.setVisibility(View.INVISIBLE);
		}

		findViewById(R.id.odometer_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OdometerUpdateDialog dialog = new OdometerUpdateDialog();
				dialog.show(getFragmentManager(), "odometer");
			}
		});

		// Sets arg_callHome to true in the bundle passed to the refuelling screen.
		findViewById(R.id.gas_station).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("arg_callHome", true);
				goToActivity(RefuellingCreateActivity_.class, bundle);
			}
		});
	}

	private void showChangeVehicleDialog() {
		ChangeVehicleDialog dialog = new ChangeVehicleDialog();
		dialog.show(getFragmentManager(), null);
	}

	/**
	 * Observer callback that may arrive off the UI thread, so all view work is posted through
	 * Brilavel.runOnUiThread. It then redraws the whole header and shows the progress bar only
	 * while API.isBusy() is true.
	 */
	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);

		if (view != null) {
			Brilavel.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ViewMagics.at(view)
							.setTextFor(
									R.id.plate,
									(!"".equals(Vehicle.getCurrent().Plate) && Vehicle
											.getCurrent().Plate != null) ? Vehicle
											.getCurrent().Plate : getString(R.string.vehicle_noPlate))
							.setTextFor(R.id.current_odometer,
									currentOdometerString());

					renderTopSection();
					API.getInstance();
					if (API.isBusy())
						findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
					else
						findViewById(R.id.progressBar).setVisibility(View.GONE);
				}
			});
		}
	}

	private String currentOdometerString() {
		return Vehicle.getCurrent().currentOdometerToString();
	}
	
	
	/**
	 * Declared abstract again so that every subclass must supply its own content rendering.
	 */
	@Override
	protected abstract void renderContent();
}
