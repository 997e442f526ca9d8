/*
 * Shows the current vehicle's occurrences, with a text in place of the list when there are none
 * and a button that opens the create form. renderContent logs the count, binds a new adapter over
 * the vehicle's occurrence list and then asks it to redraw. refresh is public and runs on the UI
 * thread, so it can be called from any thread after the adapter is bound.
 */
package cc.brilavel.customer.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cc.brilavel.customer.adapters.OccurrencesAdapter;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Console;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public class OccurrenceListActivity extends CompactTopActivity {

    @ViewById
    TextView emptyListMessage;
    @ViewById
    ListView occurrencesList;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle, R.layout.activity_occurrences);
        Fabric.with(this, new Crashlytics());
    }

    @AfterViews
    void setEmptyListText() {
        // The empty text is set once, after the views are injected.
        emptyListMessage.setText(this.getString(R.string.occurrence_emptyList));
    }

    @Override
    protected void renderContent() {
        // Logs how many occurrences the current vehicle has, using a format string from resources.
        Console.log(String.format(getString(R.string.console_totalOccurrencesFormat),
                Vehicle.getCurrent().Occurrence.size()));
        OccurrencesAdapter occurrencesAdapter = new OccurrencesAdapter(this,
                Vehicle.getCurrent().Occurrence);

        // The empty view is set before the adapter, so an empty list shows the message at once.
        occurrencesList.setEmptyView(emptyListMessage);
        occurrencesList.setAdapter(occurrencesAdapter);

        // Goes through the UI-thread wrapper even here, so that binding and refreshing follow one
        // path.
        this.refresh();
    }

    @Click
    void newOccurrence() {
        goToActivity(OccurrenceCreateActivity_.class);
    }

    @UiThread
    public void refresh() {
        ((OccurrencesAdapter) occurrencesList.getAdapter()).notifyDataSetChanged();
    }
}
