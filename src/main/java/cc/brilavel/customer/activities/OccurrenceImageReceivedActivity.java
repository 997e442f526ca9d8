/*
 * Lists the current vehicle's occurrences so the user can pick one for an image shared from
 * another app. The image path comes in the arg_mediaPath extra; when it is present, it is passed
 * to the adapter along with the occurrences. When it is absent, the list is built like the plain
 * occurrence list.
 */
package cc.brilavel.customer.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cc.brilavel.customer.adapters.OccurrencesAdapter;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class OccurrenceImageReceivedActivity extends SimpleActivity {

    @ViewById
    TextView emptyListMessage, modelName;
    @ViewById
    ListView occurrenceList;
    String filePath;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_occurrence_image_received);

        Fabric.with(this, new Crashlytics());

        // A missing key gives the empty string, which renderContent treats as having no image.
        filePath = this.getIntent().getExtras().getString("arg_mediaPath", "");
    }

    @Override
    protected void renderContent() {
        OccurrencesAdapter occurrencesAdapter;

        if(filePath.equals("")) {
            occurrencesAdapter = new OccurrencesAdapter(this, Vehicle.getCurrent().Occurrence);
        } else {
            // Handing the path to the adapter is what carries the image to whichever occurrence
            // the user picks.
            occurrencesAdapter = new OccurrencesAdapter(this, Vehicle.getCurrent().Occurrence, filePath);
        }
        occurrenceList.setAdapter(occurrencesAdapter);
        // Shows emptyListMessage in place of the list when the vehicle has no occurrences.
        occurrenceList.setEmptyView(emptyListMessage);
    }
}
