/*
 * A two-button confirm/cancel dialog built from fields that chained setters fill before it is
 * shown. Callers supply the title, the text, both button labels, a dismiss flag per button and a
 * DialogActions object, and each setter returns this. onCreateDialog copies the fields into a
 * shared frame layout. Each button calls its matching callback method and then closes the dialog
 * when that button's dismiss flag is true. setActions has to be called before the fragment is
 * created, because onCreate closes any instance without actions.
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

public class ConfirmDialog extends DialogFragment {

    /**
     * Lets the anonymous listeners call dismiss and reach actions on this fragment.
     */
    protected ConfirmDialog self = this;

    private String title;
    private String contentText;
    /**
     * Both default labels are resolved at construction through Brilavel's current context, and
     * setters may replace them.
     */
    private String confirmButtonText = Brilavel.getCurrentContext().getString(R.string.dialog_defaultOk);
    private String cancelButtonText = Brilavel.getCurrentContext().getString(R.string.dialog_defaultCancel);

    /**
     * Both flags default to true; setting one to false keeps the dialog open after that button's
     * callback, so the callback itself decides whether to close.
     */
    private boolean dismissOnConfirm = true;
    private boolean dismissOnCancel = true;

    /**
     * Null until setActions is called; both button listeners call through it.
     */
    private DialogActions actions;

    public boolean isDismissOnConfirm() {
        return dismissOnConfirm;
    }

    public boolean isDismissOnCancel() {
        return dismissOnCancel;
    }

    public ConfirmDialog setDismissOnConfirm(boolean dismissOnConfirm) {
        this.dismissOnConfirm = dismissOnConfirm;
        return this;
    }

    public ConfirmDialog setDismissOnCancel(boolean dismissOnCancel) {
        this.dismissOnCancel = dismissOnCancel;
        return this;
    }

    public ConfirmDialog setActions(DialogActions actions) {
        this.actions = actions;
        return this;
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public ConfirmDialog setConfirmButtonText(String confirmButtonText) {
        this.confirmButtonText = confirmButtonText;
        return this;
    }

    public ConfirmDialog setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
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
        View dialogContent = Brilavel.getInflater().inflate(R.layout.dialog_confirm, null, false);

        TextView dialogTitle = (TextView) dialogBox.findViewById(R.id.dialogTitle);
        // Title and content come from the getters, so they show whatever the setters stored before
        // the dialog was built.
        dialogTitle.setText(getTitle());

        TextView contentText = (TextView) dialogContent.findViewById(R.id.contentText);
        contentText.setText(getContentText());

        Button buttonCancel = (Button) dialogContent.findViewById(R.id.cancelBtn);
        buttonCancel.setText(getCancelButtonText());
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The cancel callback runs before the optional dismiss, so it sees the dialog
                    // still shown; with dismissOnCancel false, the dialog remains after it
                    // returns.
                    self.actions.cancel();
                } catch (ClassCastException e) {
                    throw new ClassCastException(v.toString() + " " + getActivity().getString(R.string.exception_mustImplement) + " " + actions.getClass().getSimpleName());
                }

                if(isDismissOnCancel()) {
                    self.dismiss();
                }
            }
        });

        Button buttonConfirm = (Button) dialogContent.findViewById(R.id.confirmBtn);
        buttonConfirm.setText(getConfirmButtonText());
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same order as cancel: confirm runs first, then dismissOnConfirm decides
                    // whether the dialog closes.
                    self.actions.confirm();
                } catch (ClassCastException e) {
                    throw new ClassCastException(v.toString() + " " + getActivity().getString(R.string.exception_mustImplement) + " " + actions.getClass().getSimpleName());
                }

                if(isDismissOnConfirm()) {
                    self.dismiss();
                }
            }
        });

        // The content goes inside the frame's container, and the frame, not the content, becomes
        // the AlertDialog's view.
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

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    /**
     * The contract for the two buttons: cancel serves the cancel button and confirm the confirm
     * button, both must be implemented, and neither receives the view or the dialog.
     */
    public interface DialogActions {
        void cancel();

        void confirm();
    }


}
