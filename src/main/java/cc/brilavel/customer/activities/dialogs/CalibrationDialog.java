/*
 * A confirmation dialog that logs a calibration routine for the customer's vehicle. On confirm,
 * saveAction builds a RoutineLog with the calibration type id and lets autoFill complete it. It
 * puts the log ahead of the vehicle's existing routine entries and pushes it through SyncManager.
 * It then asks the host MainActivity_ to redraw and closes. Cancel only closes.
 */
package cc.brilavel.customer.activities.dialogs;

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

public class CalibrationDialog extends DialogFragment {
	CalibrationDialog self = this;

	// <editor-fold desc="# Action Listeners">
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
			// The type id is set before autoFill, so autoFill works on a log that already carries
			// its type.
			routine.RoutineTypeId = RoutineType.CALIBRATION.Id;
			routine.autoFill();

			// Prepend places this entry ahead of the existing ones, and the same object is then
			// handed to SyncManager.push.
			Customer.getInstance().getVehicle().RoutineLog.prepend(routine);
			SyncManager.push(routine);

			// The cast requires the host to be MainActivity_; the redraw comes after both the
			// local add and the push call.
			MainActivity_ activity = (MainActivity_) self.getActivity();
			activity.renderContent();

			self.dismiss();
		}
	};
	// </editor-fold>

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogBox = Brilavel.getInflater().inflate(R.layout.dialog_box, null, false);
		View dialogContent = Brilavel.getInflater().inflate(R.layout.dialog_calibrate, null, false);

		TextView dialogTitle = (TextView) dialogBox.findViewById(R.id.dialogTitle);
		dialogTitle.setText(R.string.calibration_dialogTitle);

		dialogContent.findViewById(R.id.dialogOk).setOnClickListener(saveAction);
		dialogContent.findViewById(R.id.dialogCancel).setOnClickListener(closeDialog);

		ViewGroup wrapper = (ViewGroup) dialogBox.findViewById(R.id.dialogContentContainer);
		wrapper.addView(dialogContent);

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
		builder.setView(dialogBox);
		return builder.create();
	}
}
