/*
 * A menu dialog offering three kinds of new request: inspection, periodic maintenance and
 * occurrence. Each one opens its own screen. onCreateDialog wires one click listener per button,
 * and each listener builds an Intent for the matching activity and starts it. None of the
 * listeners dismisses the dialog.
 */
package cc.brilavel.customer.activities.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.InspectionRequestActivity_;
import cc.brilavel.customer.activities.MaintenanceRequestActivity_;
import cc.brilavel.customer.activities.OccurrenceCreateActivity_;
import cc.brilavel.enzofiat.R;

public class NewScheduleDialog extends DialogFragment {

	/**
	 * Used by two of the listeners to reach the host activity.
	 */
	NewScheduleDialog self = this;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogBox = Brilavel.getInflater().inflate(R.layout.dialog_box, null);
		View dialogContent = Brilavel.getInflater().inflate(R.layout.dialog_new_schedule, null);

		TextView dialogTitle = (TextView) dialogBox.findViewById(R.id.dialogTitle);
		// The title is set from a string resource id, so it follows the current locale's
		// resources.
		dialogTitle.setText(R.string.schedule_newScheduleRequest);

		dialogContent.findViewById(R.id.btnNewInspection).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This one starts through the fragment, while the other two start through the host
				// activity. All three build their intent from Brilavel's current context and need
				// the fragment to be attached.
				Intent intent = new Intent(Brilavel.getCurrentContext(), InspectionRequestActivity_.class);
				startActivity(intent);
			}
		});

		dialogContent.findViewById(R.id.btnNewPeriodicMaintenance).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Brilavel.getCurrentContext(), MaintenanceRequestActivity_.class);
				self.getActivity().startActivity(intent);
			}
		});

		dialogContent.findViewById(R.id.btnNewOccurrence).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Brilavel.getCurrentContext(), OccurrenceCreateActivity_.class);
				self.getActivity().startActivity(intent);
			}
		});

		// The content goes into the shared frame's container, so the three buttons appear under
		// the title set above, and the frame becomes the AlertDialog's view.
		ViewGroup wrapper = (ViewGroup) dialogBox.findViewById(R.id.dialogContentContainer);
		wrapper.addView(dialogContent);

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
		builder.setView(dialogBox);
		return builder.create();
	}
}
