/*
 * Exercises a vehicle owner's driver management. One account is created first so it can later be
 * authorized. An owner account then adds a vehicle, opens its driver list, authorizes that
 * existing customer, who becomes a confirmed driver, and an unregistered CPF, which becomes a
 * pending driving permission, then removes both. The list helpers locate each tab's ListView by
 * walking the content fragment's view tree and telling the tabs apart by whether the adapter is a
 * DriverAdapter. Results are awaited with waitFor on the vehicle data that API.vehicle returns.
 */
package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.AppTestRunner.waitFor;
import static cc.brilavel.customer.Journeys.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import cc.brilavel.customer.API;
import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.activities.*;
import cc.brilavel.customer.adapters.DriverAdapter;
import cc.brilavel.customer.models.Driver;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class DriverJobTest {
    /** The list of the drivers' tab (confirmed) or of the permissions' tab (requested). */
    static ListView list(Activity a, boolean drivers) {
        // A one-element array lets the recursive search hand back its match. The result is null
        // when no matching list is in the view tree yet.
        ListView[] found = new ListView[1];
        find(a.findViewById(R.id.contentFragment), drivers, found);
        return found[0];
    }

    static void find(View v, boolean drivers, ListView[] found) {
        // The boolean comparison picks the DriverAdapter list when drivers is true and any other
        // ListView when it is false. A later match overwrites an earlier one, so the last one
        // found in traversal order wins.
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof DriverAdapter == drivers) found[0] = (ListView) v;
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), drivers, found);
    }

    static void authorize(DriverListActivity_ a, String cpf, String phone) {
        a.findViewById(R.id.newDriver).performClick();
        idle();
        // idle lets the click's fragment transaction commit so the dialog can be found by its tag.
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag("addDriverDialog");
        ((EditText) d.getDialog().findViewById(R.id.cpfInput)).setText(cpf);
        ((EditText) d.getDialog().findViewById(R.id.phoneInput)).setText(phone);
        // The confirm button sends the request in the background, so callers wait for the list to
        // change rather than asserting at once.
        d.getDialog().findViewById(R.id.confirmBtn).performClick();
    }

    @Test
    public void theOwnerAuthorizesADriverAndAPermissionAndRemovesThem() throws Exception {
        // The driver-to-be has an account already; with no vehicle, they log off from VehicleMissing.
        signUpAndLogIn("748.526.057-00", "(11) 92003-0003");
        // With no vehicle, the main screen starts VehicleMissing, and that intent is used to open
        // it.
        VehicleMissingActivity_ missing = open(VehicleMissingActivity_.class, next(open(MainActivity_.class, null), VehicleMissingActivity_.class));
        missing.findViewById(R.id.optionsMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The first menu item is fired through the shadow's listener; it is the log-off entry,
        // since the next screen expected is login.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        next(missing, LoginActivity_.class);

        signUpAndLogIn("787.789.328-07", "(11) 92003-0002");
        Vehicle strada = addVehicle("Strada Freedom 1.3");
        SyncManager.getUpdates(); // the background pull brings the vehicle's drivers (the owner)
        // The pull runs in the background, so the test polls until the owner appears among the
        // vehicle's drivers.
        waitFor(() -> strada.Driver.any());
        VehicleInfoActivity_ info = open(VehicleInfoActivity_.class, null);
        info.findViewById(R.id.btnDrivers).performClick();
        DriverListActivity_ drivers = open(DriverListActivity_.class, next(info, DriverListActivity_.class));
        idle();
        assertEquals(1, list(drivers, true).getCount());

        // CPF and phone are typed as bare digits; the server stores the CPF formatted, as the
        // permission's AuthorizedLogin check below shows.
        authorize(drivers, "74852605700", "11920030003");
        // list returns null while no matching ListView is in the fragment, so it is checked before
        // getCount.
        waitFor(() -> list(drivers, true) != null && list(drivers, true).getCount() == 2);
        assertEquals(drivers.getString(R.string.driver_createSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(2, API.vehicle.getAll().get(0).Driver.size());

        // This CPF has no account, so the request ends up as a pending driving permission rather
        // than a second confirmed driver.
        authorize(drivers, "44232322191", "11920030004");
        waitFor(() -> list(drivers, false) != null && list(drivers, false).getCount() == 1);
        assertEquals(drivers.getString(R.string.driver_authorizeSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(1, API.vehicle.getAll().get(0).DrivingPermission.size());
        assertEquals("442.323.221-91", API.vehicle.getAll().get(0).DrivingPermission.get(0).AuthorizedLogin);

        // Removal is a long press, the first entry of the context dialog, then the named
        // confirmation dialog.
        longPressAndChoose(list(drivers, false), 0);
        confirm(drivers, "removePermissionDialog");
        waitFor(() -> API.vehicle.getAll().get(0).DrivingPermission.isEmpty());
        assertEquals(0, list(drivers, false).getCount());

        // The owner stays; the other driver goes.
        ((ViewGroup) ((ViewGroup) drivers.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(0).performClick();
        idle();
        ListView confirmed = list(drivers, true);
        // Row order is not fixed, so the owner's row is found by matching CustomerId with the
        // vehicle's. For example, an owner at row 1 makes the other driver row 0.
        int owner = ((Driver) confirmed.getItemAtPosition(0)).CustomerId.equals(strada.CustomerId) ? 0 : 1;
        longPressAndChoose(confirmed, owner);
        // Removing the owner is refused with a toast, so no confirmation dialog is answered here.
        assertEquals(drivers.getString(R.string.driver_cantRemoveOwner), ShadowToast.getTextOfLatestToast());
        longPressAndChoose(confirmed, 1 - owner);
        confirm(drivers, "removeDriverDialog");
        waitFor(() -> API.vehicle.getAll().get(0).Driver.size() == 1);
        assertEquals(1, list(drivers, true).getCount());
    }

    /**
     * idle before the long press lets the list lay out its rows. getChildAt counts visible
     * children, so position must be on screen. Item 0 of the latest AlertDialog is the remove
     * action.
     */
    static void longPressAndChoose(ListView list, int position) {
        idle();
        list.getChildAt(position).performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
    }
}
