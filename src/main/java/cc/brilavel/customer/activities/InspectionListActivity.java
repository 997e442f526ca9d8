package cc.brilavel.customer.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.brilavel.customer.adapters.InspectionsAdapter;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Inspection;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class InspectionListActivity extends CompactTopActivity {

	@ViewById
	LinearLayout inspectionsContainer;

	@ViewById
	ListView inspectionsList;

	@ViewById
	TextView emptyListMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_inspection_list);
	    Fabric.with(this, new Crashlytics());
	}

	@AfterViews void setEmptyListText() {
		emptyListMessage.setText(getString(R.string.inspections_emptyList));
	}

	/**
	 * Runs once the annotated views are injected; setEmptyListText runs in the same phase.
	 */
	@AfterViews @Override
	protected void renderContent() {
		Centipede<Inspection> inspections = Customer.getInstance().getVehicle().Inspection;

		if (inspections.isEmpty())
			inspections = Inspection.getInspectionDefault().getInspections();

        // Sorts in place by Inspection's natural order, so a vehicle's own Inspection list is
        // reordered too.
        Collections.sort(inspections);
		InspectionsAdapter adapter = new InspectionsAdapter(this, inspections);

		// The empty view shows only if both the vehicle's list and the default list are empty.
		inspectionsList.setEmptyView(emptyListMessage);
		inspectionsList.setAdapter(adapter);
	}
}
