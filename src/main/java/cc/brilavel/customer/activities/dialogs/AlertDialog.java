/*
 * A one-button message dialog that is set up through chained setters before it is shown. Callers
 * set the title, the content text, the button label, the dismiss flags and a DialogActions
 * callback, and each setter returns this. onCreateDialog reads those fields through the getters
 * into a shared frame layout. The confirm button calls actions.confirm and then closes the dialog
 * if dismissOnConfirm is set. setActions must run before the fragment is created, because onCreate
 * closes any instance that has no actions.
 */
package cc.brilavel.customer.activities.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.enzofiat.R;

public class AlertDialog extends DialogFragment {

	/**
	 * Lets the anonymous click listener call dismiss and reach actions on this fragment.
	 */
	protected AlertDialog self = this;

	private String title;
	private String contentText;
	/**
	 * The default is resolved when the instance is constructed, through Brilavel's current
	 * context.
	 */
	private String confirmButtonText = Brilavel.getCurrentContext().getString(R.string.dialog_defaultOk);

	/**
	 * When false, confirm runs the callback but leaves the dialog open, so the callback decides
	 * when it closes.
	 */
	private boolean dismissOnConfirm = true;
	private boolean dismissOnCancel = true;

	/**
	 * Null until setActions is called; the confirm listener calls through it.
	 */
	private DialogActions actions;

	public boolean isDismissOnConfirm() {
		return dismissOnConfirm;
	}

	public boolean isDismissOnCancel() {
		return dismissOnCancel;
	}

	public AlertDialog setDismissOnConfirm(boolean dismissOnConfirm) {
		this.dismissOnConfirm = dismissOnConfirm;
		return this;
	}

	public AlertDialog setDismissOnCancel(boolean dismissOnCancel) {
		this.dismissOnCancel = dismissOnCancel;
		return this;
	}

	public AlertDialog setActions(DialogActions actions) {
		this.actions = actions;
		return this;
	}

	public AlertDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public AlertDialog setContentText(String contentText) {
		this.contentText = contentText;
		return this;
	}

	public AlertDialog setConfirmButtonText(String confirmButtonText) {
		this.confirmButtonText = confirmButtonText;
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android recreates a shown dialog without its actions and texts, which no bundle holds,
		// so that copy closes at once.
		if (actions == null) {
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogBox = Brilavel.getInflater().inflate(R.layout.dialog_box, null, false);
		View dialogContent = Brilavel.getInflater().inflate(R.layout.dialog_alert, null, false);

		TextView dialogTitle = (TextView) dialogBox.findViewById(R.id.dialogTitle);
		dialogTitle.setText(getTitle());

		TextView contentText = (TextView) dialogContent.findViewById(R.id.contentText);
		contentText.setText(getContentText());

		Button buttonConfirm = (Button) dialogContent.findViewById(R.id.confirmBtn);
		buttonConfirm.setText(getConfirmButtonText());
		buttonConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The callback runs first, so with dismissOnConfirm true the dialog closes
					// only after confirm returns normally.
					self.actions.confirm();
				} catch (ClassCastException e) {
					throw new ClassCastException(v.toString() + " " + getActivity().getString(R.string.exception_mustImplement) + " " + actions.getClass().getSimpleName());
				}

				if (isDismissOnConfirm()) {
					self.dismiss();
				}
			}
		});

		// The content goes into the frame's container, and the frame, not the content, becomes the
		// AlertDialog's view.
		ViewGroup wrapper = (ViewGroup) dialogBox.findViewById(R.id.dialogContentContainer);
		wrapper.addView(dialogContent);

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
		builder.setView(dialogBox);
		return builder.create();
	}

	public String getTitle() {
		return title;
	}

	public String getContentText() {
		return contentText;
	}

	public String getConfirmButtonText() {
		return confirmButtonText;
	}

	/**
	 * The contract for the single button: implementers supply confirm only, and it receives
	 * neither the view nor the dialog.
	 */
	public interface DialogActions {
		void confirm();
	}
}
