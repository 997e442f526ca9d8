/*
 * Asks the user to confirm an alignment-and-balancing service and, on confirm, records it against
 * the current vehicle's odometer reading. saveAction sets the last, next and next-notification
 * kilometre marks on AppLinkData's current record and saves it. It then asks the host
 * MainActivity_ to redraw and closes the dialog. Cancel only closes.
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
import cc.brilavel.customer.models.AppLinkData;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;

public class AlignmentAndBalancingDialog extends DialogFragment {
	AlignmentAndBalancingDialog self = this;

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
			// The reading's text is stripped to digits before parsing, so text such as "12.345 km"
			// becomes 12345; text with no digits leaves an empty string, and parseInt throws.
			AppLinkData.getCurrent().AlignmentAndBalancing.setLastKm(Integer.parseInt(Vehicle.getCurrent().Odometer.first().toString().replaceAll("[^0-9]", "")));
			// The next mark is 5,000 km past the current reading, e.g. 12345 gives 17345; the
			// notification mark below gets the same value.
			AppLinkData.getCurrent().AlignmentAndBalancing.setNextKm(Integer.parseInt(Vehicle.getCurrent().Odometer.first().toString().replaceAll("[^0-9]", "")) + 5_000);
			AppLinkData.getCurrent().AlignmentAndBalancing.setNextKmNotification(Integer.parseInt(Vehicle.getCurrent().Odometer.first().toString().replaceAll("[^0-9]", "")) + 5_000);

			// Saved once after all three marks are set, and before the host redraws.
			AppLinkData.getCurrent().save();

			// The cast requires the host to be MainActivity_.
			MainActivity_ activity = (MainActivity_) self.getActivity();
			activity.renderContent();

			self.dismiss();
		}
	};
	// </editor-fold>

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogBox = Brilavel.getInflater().inflate(R.layout.dialog_box, null, false);
		View dialogContent = Brilavel.getInflater().inflate(R.layout.dialog_alignment_balancing, null, false);

		TextView dialogTitle = (TextView) dialogBox.findViewById(R.id.dialogTitle);
		dialogTitle.setText(R.string.routines_alignmentAndBalancingTitle);

		dialogContent.findViewById(R.id.dialogOk).setOnClickListener(saveAction);
		dialogContent.findViewById(R.id.dialogCancel).setOnClickListener(closeDialog);

		ViewGroup wrapper = (ViewGroup) dialogBox.findViewById(R.id.dialogContentContainer);
		wrapper.addView(dialogContent);

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
		builder.setView(dialogBox);
		return builder.create();
	}
}
