/*
 * Shows the current vehicle's refuellings in a list and lets the user delete one from a long-press
 * context menu. A deletion removes the record from the vehicle's in-memory list, sends a delete
 * through SyncManager and rebuilds the list adapter. The "new" button opens the create screen.
 */
package cc.brilavel.customer.activities;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cc.brilavel.customer.adapters.RefuellingAdapter;
import cc.brilavel.customer.models.Refuelling;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity public class RefuellingListActivity extends CompactTopActivity {

    @ViewById TextView emptyListMessage;
    @ViewById ListView refuellingList;

    /**
     * Set in onCreateContextMenu and read in onContextItemSelected, so the long-press must come
     * before the delete action.
     */
    Refuelling selectedRefuelling;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_refuelling_list);

        Fabric.with(this, new Crashlytics());
    }
    @Override protected void createContent() {

        // Registers the list for context menus before the base class creates its content.
        registerForContextMenu(refuellingList);

        super.createContent();
    }
    @Override protected synchronized void renderContent() {

        // The adapter wraps the vehicle's own list, so items removed from that list disappear once
        // this method builds a fresh adapter.
        RefuellingAdapter refuellingAdapter = new RefuellingAdapter(this, Vehicle.getCurrent().Refuelling);

        refuellingList.setAdapter(refuellingAdapter);
        refuellingList.setEmptyView(emptyListMessage);
    }

    @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        getMenuInflater().inflate(R.menu.refuelling_context_menu, menu);

        // For any other view, selectedRefuelling keeps its previous value.
        if (v.getId() == R.id.refuellingList) {

            ListView listView = (ListView) v;

            AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;

            selectedRefuelling = (Refuelling) listView.getItemAtPosition(acmi.position);
        }
    }
    @Override public boolean onContextItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.removeRefuel:

                // The local list is changed first, then the delete is queued for sync, then the
                // list is redrawn.
                Vehicle.getCurrent().Refuelling.remove(selectedRefuelling);

                SyncManager.delete(selectedRefuelling);

                renderContent();

                break;

            default:
        }

        // The base class is called for every item, including the remove action.
        return super.onContextItemSelected(item);
    }

    @AfterViews void setEmptyListText(){

        emptyListMessage.setText(getString(R.string.refuelling_emptyList));
    }

    @Click void buttonNew() { goToActivity(RefuellingCreateActivity_.class); }
}
