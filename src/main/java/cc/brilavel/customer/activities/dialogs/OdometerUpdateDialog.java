/*
 * Lets the user enter a new odometer reading for the current vehicle, optionally prefilled with an
 * estimate. The estimate comes from the one-argument constructor and lives in kmEstimated.
 * onCreateDialog shows the vehicle's current reading as a hint and, when an estimate is present,
 * fills the field with it in the locale's number format. saveAction rejects empty input, strips
 * non-digits and passes the number to Vehicle.addOdometer. When that throws OdometerException, the
 * dialog stays open and shows a toast.
 */
package cc.brilavel.customer.activities.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.exceptions.OdometerException;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.MaskedEditText;
import cc.brilavel.silvertape.Toaster;

import java.text.NumberFormat;

public class OdometerUpdateDialog extends DialogFragment {

    private OdometerUpdateDialog self = this;

    private MaskedEditText editOdometer;
    /**
     * The value -1 means no estimate; any value of zero or more is written into the field.
     */
    private int kmEstimated = -1;

    public OdometerUpdateDialog() {
    }

    public OdometerUpdateDialog(int kmEstimated) {
        this.kmEstimated = kmEstimated;
    }

    //<editor-fold desc="# Action Listeners">
    private View.OnClickListener closeDialog = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            self.dismiss();
        }
    };

    private View.OnClickListener saveAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String kmStr = editOdometer.getText().toString();

            // An empty field shows the missing-kilometre toast and leaves the dialog open, and no
            // parse is tried.
            if (kmStr.length() == 0) {
                Toaster.show(R.string.refuelling_missingKm);
            } else {
                try {
                    // Stripping non-digits removes mask or locale grouping, e.g. "45.210" becomes
                    // 45210; a field with no digits leaves an empty string, on which parseInt
                    // throws NumberFormatException.
                    Vehicle.getCurrent().addOdometer(Integer.parseInt(kmStr.replaceAll("[^0-9]", "")));
                } catch (OdometerException e) {
                    Toaster.show(e.getMessage());
                    // Returning skips dismiss, so the user can correct the value after the
                    // rejection message.
                    return;
                }

                self.dismiss();
            }
        }
    };
    //</editor-fold>

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogBox = Brilavel.getInflater().inflate(R.layout.dialog_box, null, false);
        View dialogContent = Brilavel.getInflater().inflate(R.layout.dialog_odometer_update, null, false);

        editOdometer = (MaskedEditText) dialogContent.findViewById(R.id.odometer_edit);
        // The hint shows the current reading, so the user sees the value being replaced.
        editOdometer.setHint(Vehicle.getCurrent().currentOdometerToString());

		// Locale grouping applies here, e.g. 45210 is shown as 45,210 in an English locale; the
		// save path strips the separator again.
		if (kmEstimated > -1)
			editOdometer.setText(NumberFormat.getNumberInstance().format(kmEstimated));

        TextView dialogTitle = (TextView) dialogBox.findViewById(R.id.dialogTitle);
        dialogTitle.setText(R.string.dialog_update_odometer_title);

        dialogContent.findViewById(R.id.cancelBtn).setOnClickListener(closeDialog);
        dialogContent.findViewById(R.id.confirmBtn).setOnClickListener(saveAction);

        ViewGroup wrapper = (ViewGroup) dialogBox.findViewById(R.id.dialogContentContainer);
        wrapper.addView(dialogContent);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setView(dialogBox);
        return builder.create();
    }
}
