/*
 * Lists all of the customer's vehicles for selection, under a footer button that opens the
 * vehicle-creation screen. onCreateDialog fetches the vehicle list and hands it, together with
 * this fragment, to a VehicleSelectionAdapter that fills the ListView. The footer button is a
 * separate inflated view added under the rows, and its listener starts VehicleCreateActivity_. The
 * content is then placed in the shared frame layout, which becomes the AlertDialog's view.
 */
package cc.brilavel.customer.activities.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.VehicleCreateActivity_;
import cc.brilavel.customer.adapters.VehicleSelectionAdapter;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;

public class ChangeVehicleDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Read once, when the dialog is built, and passed to the adapter with this fragment.
		Centipede<Vehicle> vehicleList = Customer.getInstance().getAllVehicles();

		View dialogBox = Brilavel.getInflater().inflate(R.layout.dialog_box, null);
		View dialogContent = Brilavel.getInflater().inflate(R.layout.dialog_change_vehicle, null);

		ListView vehiclesListView = (ListView) dialogContent.findViewById(R.id.vehiclesContent);
		// The adapter receives the fragment itself, not just a context.
		VehicleSelectionAdapter vehicleSelectionAdapter = new VehicleSelectionAdapter(this, vehicleList);
		vehiclesListView.setAdapter(vehicleSelectionAdapter);

		TextView dialogTitle = (TextView) dialogBox.findViewById(R.id.dialogTitle);
		dialogTitle.setText(R.string.dialog_changeVehicle);

		View btn = Brilavel.getInflater().inflate(R.layout.element_list_footer_button, null);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View btnNew) {
				// Launched from Brilavel's current context rather than this fragment. No dismiss
				// follows, so the dialog stays open.
				Brilavel.getCurrentContext().startActivity(new Intent(Brilavel.getCurrentContext(), VehicleCreateActivity_.class));
			}
		});

		// The footer sits after the last vehicle row and scrolls with the list; the next call
		// removes the divider drawn above it.
		vehiclesListView.addFooterView(btn);
		vehiclesListView.setFooterDividersEnabled(false);

		ViewGroup wrapper = (ViewGroup) dialogBox.findViewById(R.id.dialogContentContainer);
		wrapper.addView(dialogContent);

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
		builder.setView(dialogBox);
		return builder.create();
	}
}
