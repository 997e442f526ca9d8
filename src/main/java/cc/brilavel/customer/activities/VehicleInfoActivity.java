/*
 * Shows the current vehicle's specifications and offers navigation to its drivers, editing, and
 * deletion. After the views bind, renderContent fills the text views from Vehicle.getCurrent() and
 * its model, and shows the edit button only when the logged-in customer owns the vehicle. Deletion
 * asks for confirmation in a dialog before removing the current vehicle.
 */
package cc.brilavel.customer.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cc.brilavel.customer.activities.dialogs.ConfirmDialog;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Model;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.ViewMagics;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class VehicleInfoActivity
	extends ExpandedTopActivity {
	@ViewById
	LinearLayout btnEditVehicle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_vehicle_info);
		Fabric.with(this, new Crashlytics());
	}

	@Override
	@AfterViews
	public void renderContent() {
		Vehicle vehicle = Vehicle.getCurrent();
		Model model = vehicle.Model;

		ViewMagics.at(this)
			.setTextFor(R.id.specs_modelName, model.FullName)
			.setTextFor(R.id.specs_manufacturingYear, vehicle.ManufacturingYear)
			.setTextFor(R.id.specs_modelYear, vehicle.ModelYear)
			.setTextFor(R.id.specs_chassi, vehicle.Chassi)
			.setTextFor(R.id.specs_plate, vehicle.Plate)
			.setTextFor(R.id.specs_renavam, vehicle.Document)
			.setTextFor(R.id.specs_engine, model.Engine)
			.setTextFor(R.id.specs_fuel, model.Fuel.Name)
			.setTextFor(R.id.specs_fuelCapacity, getFuelCapacityString(model.FuelCapacity));

		// With no logged-in customer, the edit button keeps its layout default visibility.
		if (Customer.getInstance() != null) {
			if (!Customer.getInstance().Id.equals(Vehicle.getCurrent().CustomerId)) {
				btnEditVehicle.setVisibility(View.GONE);
			} else {
				btnEditVehicle.setVisibility(View.VISIBLE);
			}
		}
	}

	@Click
	void btnDrivers() {
		goToActivity(DriverListActivity_.class);
	}

	@Click
	void deleteVehicle() {
		new ConfirmDialog()
			.setTitle(getString(R.string.dialogRemoveVehicle_title))
			.setContentText(getString(R.string.dialogRemoveVehicle_info))
			.setActions(new ConfirmDialog.DialogActions() {
				@Override
				public void confirm() {
					if (Customer.isFordCustomer()) {
					}
					// This runs only on confirmation; cancelling does nothing.
					Vehicle.getCurrent().remove();
				}

				@Override
				public void cancel() {
				}
			})
			.show(getFragmentManager(), "deleteConfirm");
	}

	@Click
	void btnEditVehicle() {
		goToActivity(VehicleEditActivity_.class);
	}

	private String getFuelCapacityString(Integer value) {
		// A null capacity shows the default string; otherwise the value is joined with the fuel's
		// unit, so 50 becomes "50 " followed by the unit.
		return value == null ? getString(R.string.unit_defaultFuelCapacity)
			: value + " " + Vehicle.getCurrent().Model.Fuel.Unity;
	}
}
