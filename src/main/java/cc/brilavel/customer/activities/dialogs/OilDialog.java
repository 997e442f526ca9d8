/*
 * Shows a confirm/cancel dialog built from a shared frame layout with oil-specific content inside
 * it. Confirming creates an oil-check routine log entry for the customer's current vehicle, queues
 * it for sync, asks the host activity to redraw, and closes the dialog. Cancelling only closes it.
 */
package cc.brilavel.customer.activities.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.RoutineLog;
import cc.brilavel.customer.models.RoutineType;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;

public class OilDialog extends DialogFragment {

	/**
	 * Reference to this fragment that the anonymous listeners below use to dismiss it and to reach
	 * its activity.
	 */
	OilDialog self = this;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogBox = Brilavel.getInflater().inflate(R.layout.dialog_box, null, false);
		View dialogContent = Brilavel.getInflater().inflate(R.layout.dialog_oil, null, false);
		((TextView) dialogBox.findViewById(R.id.dialogTitle)).setText(R.string.oil_dialogTitle);

		// The listener fields are set by field initializers when the object is constructed, so
		// they are already non-null when this method runs.
		dialogContent.findViewById(R.id.dialogOk).setOnClickListener(saveAction);
		dialogContent.findViewById(R.id.dialogCancel).setOnClickListener(closeDialog);
		((ViewGroup) dialogBox.findViewById(R.id.dialogContentContainer)).addView(dialogContent);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(dialogBox);
		return builder.create();
	}

	private View.OnClickListener closeDialog = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			self.dismiss();
		}
	};

	private View.OnClickListener saveAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RoutineLog routine = new RoutineLog();
			routine.RoutineTypeId = RoutineType.OIL_CHECK.Id;
			routine.autoFill();
			// The entry goes into the in-memory log first, so the redraw below shows it whether or
			// not the sync push has finished.
			Customer.getInstance().getVehicle().RoutineLog.prepend(routine);

			SyncManager.push(routine);

			// Requires the host to be MainActivity_; any other host throws ClassCastException here
			// before the dialog is dismissed.
			MainActivity_ activity = (MainActivity_) self.getActivity();
			activity.renderContent();

			self.dismiss();
		}
	};
}
