/*
 * Walks one customer through the vehicle screens in order: sign up, create a vehicle through its
 * form, record odometer values, edit it, authorize drivers, then see it as a vehicle of another
 * customer. Every refusal is checked by the toast text it raises, mostly through assertToast. The
 * steps share the saved vehicle toro and what Vehicle.getCurrent returns, so each step depends on
 * the state the one before it left behind.
 */
package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.AppTestRunner.waitFor;
import static cc.brilavel.customer.Journeys.*;
import static cc.brilavel.customer.jobs.DriverJobTest.authorize;
import static cc.brilavel.customer.jobs.DriverJobTest.list;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.Spinner;

import cc.brilavel.customer.API;
import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.activities.*;
import cc.brilavel.customer.exceptions.OdometerException;
import cc.brilavel.customer.models.Dealer;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class VehicleRulesTest {
    /**
     * Clears recorded toasts first, so a toast left over from an earlier step cannot pass the
     * check. It clicks, runs queued work with idle, then compares the latest toast with the string
     * resource resolved through the button's own context.
     */
    static void assertToast(int message, View button) {
        ShadowToast.reset();
        button.performClick();
        idle();
        assertEquals(button.getContext().getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formsRejectBadInputAndOnlyTheOwnerEditsOrRemovesDrivers() throws Exception {
        signUpAndLogIn("198.344.417-03", "(11) 92003-0005");
        final VehicleCreateActivity_ create = open(VehicleCreateActivity_.class, null);
        // Waits for the models to load and for the branch spinner to hold at least two entries,
        // because setSelection(1) below needs a second entry.
        waitFor(() -> Dealer.getInstance().Model.any() && ((Spinner) create.findViewById(R.id.branchSpinner)).getCount() > 1);
        View add = create.findViewById(R.id.addVehicle);
        // The form reports one fault per click, in the order model, manufacturer year, model year,
        // branch, so each bad value is typed only after the previous field is fixed. A partial
        // name such as "Toro" is not taken as a chosen model.
        type(create, R.id.modelAutoComplete, "Toro");
        assertToast(R.string.vehicle_noModelSelected, add);
        type(create, R.id.modelAutoComplete, "Toro Volcano 2.0 Diesel");
        // Three digits, 202, are refused as a manufacturer year; 21 is refused as a model year in
        // the same way.
        type(create, R.id.year, "202");
        assertToast(R.string.vehicle_invalidManufacturerYear, add);
        type(create, R.id.year, "2020");
        type(create, R.id.modelYear, "21");
        assertToast(R.string.vehicle_invalidModelYear, add);
        type(create, R.id.modelYear, "2021");
        assertToast(R.string.vehicle_noBranchSelected, add);
        ((Spinner) create.findViewById(R.id.branchSpinner)).setSelection(1);
        idle();
        // With every field valid, the click saves the vehicle and the flow moves on to
        // MainActivity_.
        add.performClick();
        next(create, MainActivity_.class);
        final Vehicle toro = Vehicle.getCurrent();
        // Waits until LocalOnly clears, because the vehicle's Id is deleted through API.vehicle
        // later and that deletion must succeed.
        waitFor(() -> !toro.LocalOnly);

        // The odometer never goes back, even while another vehicle is chosen; the same value is taken again.
        toro.addOdometer(1000);
        addVehicle("Uno Way 1.0");
        try {
            // 999 is below the recorded 1000, so addOdometer throws an OdometerException carrying
            // the invalidOdometerValue text.
            toro.addOdometer(999);
            fail();
        } catch (OdometerException e) {
            assertEquals(create.getString(R.string.vehicle_invalidOdometerValue), e.getMessage());
        }
        // Repeating 1000 is accepted. The current reading stays 1000, the stored entry points back
        // to toro, and the text uses a dot as the thousands separator.
        toro.addOdometer(1000);
        assertEquals(Integer.valueOf(1000), toro.getCurrentOdometer());
        assertEquals(toro.Id, toro.Odometer.first().VehicleId);
        assertEquals("1.000 km", toro.currentOdometerToString());
        // Makes toro current again, so the edit screen opens on it rather than on the Uno.
        customer().setVehicle(toro.Id);

        VehicleEditActivity_ edit = open(VehicleEditActivity_.class, null);
        // The edit screen applies the same model-year rule; "202" is refused when acceptChanges is
        // clicked.
        type(edit, R.id.modelYear, "202");
        assertToast(R.string.vehicle_invalidModelYear, edit.findViewById(R.id.acceptChanges));

        // Authorizing: the CPF and phone are checked, a driver already there is refused, a server failure is told.
        SyncManager.getUpdates();
        // The driver list must have a row, because the long click at the end acts on the first
        // child.
        waitFor(() -> Vehicle.getCurrent().Driver.any());
        final DriverListActivity_ drivers = open(DriverListActivity_.class, null);
        ShadowToast.reset();
        // 12345678900 fails the CPF check and 1192003 is too short for a phone number. 19834441703
        // with 11920030005 are the signed-up customer's own CPF and phone without the mask, so
        // that driver is already there.
        authorize(drivers, "12345678900", "11920030009");
        assertEquals(drivers.getString(R.string.customer_invalidCpf), ShadowToast.getTextOfLatestToast());
        authorize(drivers, "90679037799", "1192003");
        assertEquals(drivers.getString(R.string.customer_invalidPhone), ShadowToast.getTextOfLatestToast());
        authorize(drivers, "19834441703", "11920030005");
        assertEquals(drivers.getString(R.string.driver_alreadyAuthorized), ShadowToast.getTextOfLatestToast());
        assertTrue(API.vehicle.delete(toro.Id)); // removed meanwhile from another device
        authorize(drivers, "90679037799", "11920030001");
        // The refusal arrives asynchronously, so the test polls for the registerFailure toast
        // instead of reading it once.
        waitFor(() -> drivers.getString(R.string.driver_registerFailure).equals(ShadowToast.getTextOfLatestToast()));

        // A vehicle of another customer (as a driver sees it): no edit, no removing drivers.
        toro.CustomerId = UUID.randomUUID();
        VehicleInfoActivity_ info = open(VehicleInfoActivity_.class, null);
        assertEquals(View.GONE, info.findViewById(R.id.btnEditVehicle).getVisibility());
        edit = open(VehicleEditActivity_.class, null);
        // Opening the edit screen for a vehicle owned by someone else is refused with a toast, and
        // next then expects VehicleInfoActivity_ to follow.
        assertEquals(drivers.getString(R.string.driver_userIsntOwner), ShadowToast.getTextOfLatestToast());
        next(edit, VehicleInfoActivity_.class);
        DriverListActivity_ driversSeen = open(DriverListActivity_.class, null);
        idle();
        // The driver list hides its bottom bar for a non-owner, and a long click on a row only
        // raises the userIsntOwner toast.
        assertEquals(View.GONE, driversSeen.findViewById(R.id.bottomBar).getVisibility());
        ShadowToast.reset();
        list(driversSeen, true).getChildAt(0).performLongClick();
        assertEquals(drivers.getString(R.string.driver_userIsntOwner), ShadowToast.getTextOfLatestToast());
    }
}
