/*
 * Lets the user request a periodic maintenance from the dealer's list at a time of day, and stores
 * it on the current vehicle. The spinner shows a placeholder first and then each maintenance name,
 * so its positions are one ahead of the list. A time picker accepts only times from 08:00 to 18:00
 * and writes the chosen time to a text view. Submitting builds a ScheduleRequest from that text
 * and the chosen maintenance, puts it first in the vehicle's requests, pushes it for sync and
 * opens the schedules screen on its right tab.
 */
package cc.brilavel.customer.activities;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cc.brilavel.customer.activities.fragments.SchedulesFragment;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.PeriodicMaintenance;
import cc.brilavel.customer.models.ScheduleRequest;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.Toaster;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class MaintenanceRequestActivity extends CompactTopActivity {

	@ViewById Spinner spinner;
	@ViewById TextView selectedTime;
	private Centipede<PeriodicMaintenance> periodicMaintenanceList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_periodic_maintenance_request);
		Fabric.with(this, new Crashlytics());
	}
	
	@Override
    @AfterViews
	protected void renderContent() {
		// Keeps the dealer's list in a field so getSpinnerSelection can map a spinner position
		// back to the same list that built the labels.
		periodicMaintenanceList = Customer.getInstance().Dealer.PeriodicMaintenance;
		Centipede<String> spinnerList = periodicMaintenanceList.map(new Centipede.ItemProcessor<PeriodicMaintenance, String>(){
			@Override public String doIt(PeriodicMaintenance object) {
				return object.Name;				
			}
		});
		// The placeholder takes position 0, which getSpinnerSelection treats as no choice.
		spinnerList.prepend(getString(R.string.spinner_defaultSelection));
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
	}
	
	@Override
	public void onBackPressed() {
		// Back leads to the schedules screen rather than the previous activity.
		goToActivity(SchedulesActivity_.class);
	}

    @Click void btnNew() {
        PeriodicMaintenance selectedMaintenance = getSpinnerSelection();
        if (selectedMaintenance == null) {
            Toaster.show(getString(R.string.schedule_invalidMaintenanceSelected));
        } else {
            createScheduleRequest(selectedMaintenance);
            Bundle bundle = new Bundle();
            // Opens the schedules screen on the tab given by RIGHT_TAB, passed under the
            // arg_activeTab key.
            bundle.putInt("arg_activeTab", SchedulesFragment.RIGHT_TAB);
            goToActivity(SchedulesActivity_.class, bundle);
        }
    }
	
    @Click public void pickTime() {
    	TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
			@Override public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Accepts 08:00 through 18:00 inclusive: 18:00 passes because minute is 0, while
				// 18:01 and 07:59 are rejected with a toast and leave the previous time shown.
				if (hourOfDay >= 8 && hourOfDay <= 18 && (hourOfDay != 18 || minute <= 0)) {
					selectedTime.setText(DateTime.formatTime(hourOfDay, minute));
				} else {
					Toaster.show(getString(R.string.maintenance_invalidTime));
				}
			}
		};
		// The picker opens at 08:00, the earliest accepted time, in 24-hour mode.
		TimePickerDialog dialog = new TimePickerDialog(this, listener , 8, 0, true);
		dialog.show();
    }
    
	private PeriodicMaintenance getSpinnerSelection() {
        int selectedItemPosition = spinner.getSelectedItemPosition();
        // Shifts by one for the placeholder: position 2 returns list item 1, and position 0
        // returns null.
        return selectedItemPosition > 0 ? periodicMaintenanceList.get(selectedItemPosition - 1) : null;
    }

    private void createScheduleRequest(PeriodicMaintenance spinnerSelection) {
        // The time is taken from whatever text the time view shows when the request is submitted.
        ScheduleRequest request = new ScheduleRequest(selectedTime.getText().toString(), spinnerSelection);
        Vehicle.getCurrent().ScheduleRequest.prepend(request);
        // Added first to the vehicle's list, so the new request comes before older ones, then
        // handed to SyncManager.push.
        SyncManager.push(request);
    }
}
