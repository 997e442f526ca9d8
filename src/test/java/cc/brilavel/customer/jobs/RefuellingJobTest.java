/*
 * Drives the refuelling screens end to end for a logged-in customer with one vehicle and a faked
 * GPS fix. The first test creates a refuelling, which is pushed to the server and listed with
 * derived price and liter text. It is then pulled back after the local list is wiped, and deleted
 * through the context menu. The second test walks the create form's validation one rule at a time,
 * fixing each field in turn so the next save shows the following toast, and ends with a future
 * date. Both rely on the shared journey helpers and on waitFor, which polls background sync.
 */
package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.AppTestRunner.waitFor;
import static cc.brilavel.customer.Journeys.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.brilavel.customer.API;
import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.activities.RefuellingCreateActivity_;
import cc.brilavel.customer.activities.RefuellingListActivity_;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Fuel;
import cc.brilavel.customer.models.Refuelling;
import cc.brilavel.customer.models.Searchable;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class RefuellingJobTest {
    @Test
    public void aRefuellingIsSavedPushedListedPulledAndDeleted() throws Exception {
        signUpAndLogIn("308.023.002-78", "(11) 92004-0001");
        final Vehicle vehicle = addVehicle("Argo Drive 1.3");
        // The location checkbox reads the provider's last known fix, so the fix set here on the
        // shadow LocationManager is what gets stored; its latitude is checked again after the
        // round trip to the server.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.55);
        here.setLongitude(-46.63);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // With no refuelling yet the list shows its empty message; open() is later given the
        // intent returned by next(), so the create screen starts from what the list launched.
        RefuellingListActivity_ list = open(RefuellingListActivity_.class, null);
        TextView empty = (TextView) list.findViewById(R.id.emptyListMessage);
        assertEquals(list.getString(R.string.refuelling_emptyList), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        list.findViewById(R.id.buttonNew).performClick();

        RefuellingCreateActivity_ create = open(RefuellingCreateActivity_.class, next(list, RefuellingCreateActivity_.class));
        idle();
        ((RadioButton) create.findViewById(R.id.radioGasoline)).setChecked(true);
        // Digits are typed as cents: "599" becomes a unit price of 5,99 and "20000" a total of
        // 200,00, as the next assertion and the list row show.
        type(create, R.id.unitPrice, "599");
        type(create, R.id.totalPrice, "20000");
        type(create, R.id.totalKm, "12345");
        assertEquals("200,00", ((TextView) create.findViewById(R.id.totalPrice)).getText().toString());
        ((CheckBox) create.findViewById(R.id.checkboxLocation)).setChecked(true);
        create.findViewById(R.id.saveRefuelling).performClick();

        // Saving returns to the list; the new refuelling sits at index 0 of the vehicle's list and
        // starts LocalOnly, which clears once the server has taken it.
        list = open(RefuellingListActivity_.class, next(create, RefuellingListActivity_.class));
        final Refuelling saved = vehicle.Refuelling.get(0);
        waitFor(() -> !saved.LocalOnly);
        // The refuelling's km becomes the vehicle's current odometer.
        assertEquals(Integer.valueOf(12345), vehicle.getCurrentOdometer());
        ListView rows = (ListView) list.findViewById(R.id.refuellingList);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("R$ 200,00", ((TextView) row.findViewById(R.id.price)).getText().toString());
        assertEquals("R$ 5,99", ((TextView) row.findViewById(R.id.literPrice)).getText().toString());
        // Liters are derived as total over unit price: 200,00 / 5,99 is about 33.4, shown as "33
        // L".
        assertEquals("33 L", ((TextView) row.findViewById(R.id.liters)).getText().toString());
        // A detached refuelling checks the quantity calculation on its own: 125.7 / 4.19 is
        // exactly 30 on paper, and getQuantity must return that whole number.
        assertEquals(30, new Refuelling(Fuel.GASOLINE, 4.19, 125.7, 12345, null, null).getQuantity());
        // The fuel icon is the letter for the gasoline radio chosen on the form.
        assertEquals("G", ((TextView) row.findViewById(R.id.icon_fuel)).getText().toString());

        // RefuellingSync brings it back (as on a fresh device): stored on the server with its km and place.
        vehicle.Refuelling.clear();
        // Clearing the list and the search index, then rebuilding the customer index, leaves no
        // local trace, so only SyncManager.getUpdates can restore the row; waiting also for the
        // sync to go idle keeps later steps from racing it.
        Searchable.reset();
        Customer.updateIndex();
        SyncManager.getUpdates();
        waitFor(() -> vehicle.Refuelling.size() == 1 && !SyncManager.isBusy());
        Refuelling back = vehicle.Refuelling.get(0);
        // The pulled copy keeps the same Id, km, latitude and total, so nothing was lost or
        // altered on the server.
        assertEquals(saved.Id, back.Id);
        assertEquals(Integer.valueOf(12345), back.Km);
        assertEquals(-23.55, back.Latitude, 1e-9);
        assertEquals(200.0, back.TotalPrice, 1e-9);

        // The context menu removes it, here and on the server.
        assertEquals(1, rows.getAdapter().getCount());
        idle();
        // The first context menu item deletes the row; the adapter empties at once, while the
        // server copy is removed in the background, hence the wait.
        rows.showContextMenuForChild(rows.getChildAt(0));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(0, rows.getAdapter().getCount());
        waitFor(() -> API.refuelling.getRefuellings().isEmpty());
    }

    @Test
    public void eachRefuellingRuleShowsItsMessage() throws Exception {
        signUpAndLogIn("577.463.706-91", "(11) 92004-0002");
        Vehicle vehicle = addVehicle("Argo Drive 1.3");
        // The odometer at 5000 sets the lower bound that the km check enforces later.
        vehicle.saveCurrentOdometer(5000);
        idle();
        RefuellingCreateActivity_ create = open(RefuellingCreateActivity_.class, null);
        // For this model the form hides diesel and offers alcohol.
        assertEquals(View.GONE, create.findViewById(R.id.radioDiesel).getVisibility());
        assertEquals(View.VISIBLE, create.findViewById(R.id.radioAlcohol).getVisibility());

        // Each save with one more field filled shows the next rule's toast, which pins the order
        // of checks: fuel type, unit price, total, zero total, zero unit price, unit above total,
        // km, odometer.
        expect(create, R.string.refuelling_missingFuelType);
        ((RadioButton) create.findViewById(R.id.radioGasoline)).setChecked(true);
        expect(create, R.string.refuelling_missingUnitPrice);
        type(create, R.id.unitPrice, "599");
        expect(create, R.string.refuelling_missingTotalPrice);
        type(create, R.id.totalPrice, "0");
        expect(create, R.string.refuelling_zeroTotalPrice);
        type(create, R.id.totalPrice, "20000");
        type(create, R.id.unitPrice, "");
        type(create, R.id.unitPrice, "0");
        expect(create, R.string.refuelling_zeroUnitPrice);
        // 30000 is 300,00 per unit against a 200,00 total, which trips the unit-above-total rule.
        type(create, R.id.unitPrice, "30000");
        expect(create, R.string.refuelling_UnitLagerTotal);
        type(create, R.id.unitPrice, "599");
        expect(create, R.string.refuelling_missingKm);

        // 4000 km is below the saved 5000, so the odometer rule refuses it and nothing is stored.
        type(create, R.id.totalKm, "4000");
        expect(create, R.string.vehicle_invalidOdometerValue);
        assertTrue(vehicle.Refuelling.isEmpty());

        // A picked day after today hides the km field and is refused.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The date dialog is driven through its positive button so the screen's own date listener
        // runs.
        create.findViewById(R.id.pickDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Once the picked date is in the future the km field is hidden, and saving is refused with
        // the future-date message.
        assertEquals(View.GONE, create.findViewById(R.id.totalKm).getVisibility());
        expect(create, R.string.refuelling_futureDate);
        assertTrue(vehicle.Refuelling.isEmpty());
    }

    /**
     * Clicks save, lets queued work run, and compares the latest toast with the given string
     * resource, so each call checks exactly one validation message.
     */
    static void expect(RefuellingCreateActivity_ create, int message) {
        create.findViewById(R.id.saveRefuelling).performClick();
        idle();
        assertEquals(create.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
