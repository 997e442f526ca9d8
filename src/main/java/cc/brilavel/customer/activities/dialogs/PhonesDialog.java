/*
 * Shows the phone numbers of one dealer branch as a list inside the shared dialog frame. The
 * branch is chosen by the tab index passed in the "arg_activeTab" argument, and its phones are
 * sorted before display.
 */
package cc.brilavel.customer.activities.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.adapters.BranchPhoneAdapter;
import cc.brilavel.customer.models.Branch;
import cc.brilavel.customer.models.BranchPhone;
import cc.brilavel.customer.models.Dealer;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;

import java.util.Collections;

public class PhonesDialog extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog must be created with arguments that contain this key. Missing arguments throw
		// a NullPointerException, and an index outside the dealer's branch list fails on the get
		// below.
		int activeTabIndex = getArguments().getInt("arg_activeTab");
		Branch activeBranch = Dealer.getInstance().Branch.get(activeTabIndex);
		Centipede<BranchPhone> phoneList = activeBranch.BranchPhone;
		// Sorts the branch's own phone list in place, so the stored model keeps this order after
		// the dialog closes. BranchPhone must therefore be Comparable.
		Collections.sort(phoneList);
		View dialogBox = Brilavel.getInflater().inflate(R.layout.dialog_box, null, false);
		View dialogContent = Brilavel.getInflater().inflate(R.layout.dialog_branch_phones, null, false);



		((TextView) dialogBox.findViewById(R.id.dialogTitle)).setText(R.string.dealer_phonesDialogTitle);


		ListView listView = ((ListView) dialogContent.findViewById(R.id.branchPhoneList));

		// The adapter wraps the sorted list itself, so rows appear in the order set just above.
		BranchPhoneAdapter adapter = new BranchPhoneAdapter(getActivity(), phoneList);
		listView.setAdapter(adapter);
		((ViewGroup) dialogBox.findViewById(R.id.dialogContentContainer)).addView(dialogContent);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(dialogBox);
		return builder.create();
	}
}
