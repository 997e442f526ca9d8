/*
 * Shows a dialog with a CPF field and a phone field, and passes both values to the host activity
 * once they pass validation. onCreateDialog inflates a shared frame layout and this dialog's own
 * content, then wires the cancel and confirm buttons to the listener fields. It also keeps the two
 * input views in fields so that the save listener and isInputValid can read them later. The
 * confirm path runs isInputValid first, and only a true result reaches requestDriver on the host.
 * The host must be a DriverListActivity_, or the cast fails.
 */
package cc.brilavel.customer.activities.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.DriverListActivity_;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.MaskedEditText;
import cc.brilavel.silvertape.Person;
import cc.brilavel.silvertape.Toaster;

import org.androidannotations.annotations.EFragment;

@EFragment
public class AddDriverDialog extends DialogFragment {

	// <editor-fold desc="# Variables Declarations">
	private EditText cpf;
	private EditText phone;
	/**
	 * Lets the anonymous listeners reach this fragment without qualifying this.
	 */
	private AddDriverDialog self = this;
	// </editor-fold>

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
			// An invalid entry has already shown a toast inside isInputValid, so the dialog stays
			// open for correction.
			if (isInputValid()) {
				((DriverListActivity_) getActivity()).requestDriver(cpf.getText().toString(), phone.getText().toString());

				self.dismiss();
			}
		}
	};
	// </editor-fold>

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogBox = Brilavel.getInflater().inflate(R.layout.dialog_box, null, false);
		View dialogContent = Brilavel.getInflater().inflate(R.layout.dialog_add_driver, null, false);

		// Variables
		cpf = (MaskedEditText) dialogContent.findViewById(R.id.cpfInput);
		// Both casts require the layout to hold MaskedEditText views at these ids; the fields keep
		// them for the listeners.
		phone = (MaskedEditText) dialogContent.findViewById(R.id.phoneInput);

		TextView dialogTitle = (TextView) dialogBox.findViewById(R.id.dialogTitle);
		dialogTitle.setText(Brilavel.getCurrentContext().getString(R.string.driver_addDriverDialogTitle));

		dialogContent.findViewById(R.id.cancelBtn).setOnClickListener(closeDialog);
		dialogContent.findViewById(R.id.confirmBtn).setOnClickListener(saveAction);

		ViewGroup wrapper = (ViewGroup) dialogBox.findViewById(R.id.dialogContentContainer);
		wrapper.addView(dialogContent);

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
		builder.setView(dialogBox);
		return builder.create();
	}

	// <editor-fold desc="# Validation">
	protected boolean isInputValid() {
		boolean isValid = false;

		// The CPF must first match the masked shape of three digit groups joined by dots and a
		// hyphen before two digits, e.g. 123.456.789-09, and then pass Person.isCpf; either
		// failure shows the invalid-CPF toast.
		if (cpf.getText().toString().matches("^[0-9]{3}\\.[0-9]{3}\\.[0-9]{3}-[0-9]{2}$") && Person.isCpf(cpf.getText().toString())) {

			// The phone check only counts characters of the masked text, mask characters included:
			// fewer than 13 is rejected, and 13 or more passes with no check on content.
			if (phone.getText().toString().length() < 13) {
				Toaster.show(Brilavel.getCurrentContext().getString(R.string.customer_invalidPhone));
			} else {
				isValid = true;
			}
		} else {
			Toaster.show(Brilavel.getCurrentContext().getString(R.string.customer_invalidCpf));
		}

		return isValid;
	}
	// </editor-fold>
}
