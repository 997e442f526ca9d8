/*
 * Form for requesting an inspection appointment. The spinner lists inspections by km after a
 * placeholder entry, and the time picker accepts only times from 08:00 to 18:00. btnNew builds a
 * ScheduleRequest, prepends it to the current vehicle, pushes it through SyncManager and opens the
 * schedules screen on its right tab. The spinner and inspectionsList share an offset of one
 * because of the placeholder.
 */
package cc.brilavel.customer.activities;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cc.brilavel.customer.activities.fragments.SchedulesFragment;
import cc.brilavel.customer.models.Inspection;
import cc.brilavel.customer.models.ScheduleRequest;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.Toaster;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.UUID;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class InspectionRequestActivity extends CompactTopActivity {

	@ViewById
	TextView selectedTime;

	@ViewById
	Spinner spinner;

	/**
	 * Source list for the spinner: spinner position p maps to index p - 1 here, and position 0 is
	 * the placeholder.
	 */
	private Centipede<Inspection> inspectionsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.activity_inspection_request);
		Fabric.with(this, new Crashlytics());
	}

	@Override
	protected void renderContent() {
		inspectionsList = Vehicle.getCurrent().Inspection;
		if (inspectionsList.isEmpty())
			inspectionsList = Inspection.getInspectionDefault().getInspections();

		// map keeps the list order, so each km label sits at the same index as its inspection
		// until the placeholder is prepended.
		Centipede<String> spinnerList = inspectionsList.map(new Centipede.ItemProcessor<Inspection, String>() {
            @Override
            public String doIt(Inspection inspection) {
                return inspection.getKmToString();
            }
        });

		spinnerList.prepend(getString(R.string.spinner_defaultSelection));
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList);
        
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);

		// Runs after the adapter is set, because setSelection needs the items to be present.
		setInitialSpinnerSelection();
	}
	
	@Click
	void btnNew() {
		Inspection selectedInspection = getSpinnerSelection();

		// A null result means the placeholder is still selected.
		if (selectedInspection == null)
			Toaster.show(getString(R.string.schedule_invalidInspectionSelected));
		else {
			createScheduleRequest(selectedInspection);

			Bundle bundle = new Bundle();
			bundle.putInt("arg_activeTab", SchedulesFragment.RIGHT_TAB);

			this.goToActivity(SchedulesActivity_.class, bundle);
		}
	}
		
	@Click
	public void pickTime() {
		TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				// Accepts 08:00 through 18:00 inclusive: 18:00 passes, while 18:01 (hour 18,
				// minute 1) and 07:59 (hour 7) are rejected with a message and leave the label
				// unchanged.
				if (hourOfDay < 8 || hourOfDay > 18 || (hourOfDay == 18 && minute > 0))
					Toaster.show(getString(R.string.inspection_invalidTime));
				else
					selectedTime.setText(DateTime.formatTime(hourOfDay, minute));
			}
		};

		// The picker opens at 08:00 in 24-hour mode, the first time the check above accepts.
		TimePickerDialog dialog = new TimePickerDialog(this, listener, 8, 0, true);
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null && bundle.getBoolean("arg_callHome")) {
			goToActivity(MainActivity_.class);
		} else {
			goToActivity(SchedulesActivity_.class);
		}
	}

	private Inspection getSpinnerSelection() {
		int position = spinner.getSelectedItemPosition();
		
		// Example: spinner position 2 returns inspectionsList.get(1), and position 0 returns null.
		return (position > 0) ? inspectionsList.get(position - 1) : null;
	}

	private void setInitialSpinnerSelection() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.getString("arg_inspectionId") != null) {
            final UUID inspectionId = UUID.fromString(bundle.getString("arg_inspectionId"));

            // indexOf returns the index of the first inspection whose Id matches, or -1 when none
            // does. A match at index 0 selects spinner position 1.
            int position = inspectionsList.indexOf(new Centipede.ItemProcessor<Inspection, Boolean>() {
                @Override
                public Boolean doIt(Inspection inspection) {
                    return inspection.Id.equals(inspectionId);
                }
            });

            if (position > -1)
                spinner.setSelection(position + 1);
        }
    }
	
	private void createScheduleRequest(Inspection spinnerSelection) {
		// The time is taken from the label's current text, so if no valid time was picked,
		// whatever text the label already holds is used.
		ScheduleRequest request = new ScheduleRequest(selectedTime.getText().toString(), spinnerSelection);

		// The request is added to the vehicle's local list before it is pushed for sync.
		Vehicle.getCurrent().ScheduleRequest.prepend(request);
		SyncManager.push(request);
	}
}
