/*
 * Runs a customer's vehicle life cycle through the screens. With no vehicle the main screen sends
 * the customer to the missing-vehicle screen, and two vehicles are then created. The first is made
 * current again through the change dialog, then edited and deleted. Server state is checked
 * through API.vehicle after each background push, and fill is the form step shared by both
 * creations.
 */
package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.AppTestRunner.waitFor;
import static cc.brilavel.customer.Journeys.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cc.brilavel.customer.API;
import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.activities.*;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Dealer;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class VehicleJobTest {

    /**
     * Waits until the dealer's models have loaded and the branch spinner has entries beyond its
     * first, fills model and years, picks branch 2 and saves; it returns the same activity so the
     * call can be chained.
     */
    static VehicleCreateActivity_ fill(final VehicleCreateActivity_ create, String model, String year, String modelYear) throws Exception {
        waitFor(() -> Dealer.getInstance().Model.any() && ((Spinner) create.findViewById(R.id.branchSpinner)).getCount() > 1);
        type(create, R.id.modelAutoComplete, model);
        type(create, R.id.year, year);
        type(create, R.id.modelYear, modelYear);
        ((Spinner) create.findViewById(R.id.branchSpinner)).setSelection(2);
        idle();
        create.findViewById(R.id.addVehicle).performClick();
        return create;
    }

    @Test
    public void aNewCustomerAddsTwoVehiclesSwitchesEditsAndRemovesOne() throws Exception {
        signUpAndLogIn("906.790.377-99", "(11) 92003-0001");
        MainActivity_ main = open(MainActivity_.class, null);
        VehicleMissingActivity_ missing = open(VehicleMissingActivity_.class, next(main, VehicleMissingActivity_.class));
        missing.findViewById(R.id.newVehicle).performClick();
        // Each new vehicle becomes current and is LocalOnly until pushed; the header shows the
        // model's first word, "Uno" for "Uno Way 1.0".
        VehicleCreateActivity_ create = fill(open(VehicleCreateActivity_.class, next(missing, VehicleCreateActivity_.class)), "Uno Way 1.0", "2015", "2016");
        main = open(MainActivity_.class, next(create, MainActivity_.class));
        final Vehicle uno = Vehicle.getCurrent();
        waitFor(() -> !uno.LocalOnly);
        assertEquals("Uno", text(main, R.id.model_name));
        assertEquals(1, API.vehicle.getAll().size());

        // A second vehicle from the menu becomes current; ChangeVehicleDialog brings back the first.
        main.findViewById(R.id.topMenuClickable).performClick();
        // Item 2 of the opened menu starts vehicle creation.
        idle();
        ((ListView) main.findViewById(R.id.menu_list)).getChildAt(2).performClick();
        create = fill(open(VehicleCreateActivity_.class, next(main, VehicleCreateActivity_.class)), "Argo Drive 1.3", "2018", "2019");
        main = open(MainActivity_.class, next(create, MainActivity_.class));
        final Vehicle argo = Vehicle.getCurrent();
        waitFor(() -> !argo.LocalOnly);
        assertEquals("Argo", text(main, R.id.model_name));
        main.findViewById(R.id.car_change_arrow).performClick();
        idle();
        ListView list = (ListView) ((DialogFragment) main.getFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.vehiclesContent);
        assertEquals(3, list.getCount()); // both vehicles and the add button
        // Row 0 is the first vehicle; choosing it makes it current and updates the header.
        list.getChildAt(0).performClick();
        idle();
        assertEquals(uno.Id, Vehicle.getCurrent().Id);
        assertEquals("Uno", text(main, R.id.model_name));

        // Info shows it; the owner edits and saves it, then removes it.
        VehicleInfoActivity_ info = open(VehicleInfoActivity_.class, null);
        assertEquals("Uno Way 1.0", text(info, R.id.specs_modelName));
        assertEquals("2016", text(info, R.id.specs_modelYear));
        info.findViewById(R.id.btnEditVehicle).performClick();
        VehicleEditActivity_ edit = open(VehicleEditActivity_.class, next(info, VehicleEditActivity_.class));
        // The plate is typed in lower case and shown upper-cased; the renavam keeps its leading
        // zeros on screen and when the edit screen is reopened.
        type(edit, R.id.plate, "abc1d23");
        type(edit, R.id.year, "2016");
        type(edit, R.id.renavam, "00827364519");
        edit.findViewById(R.id.acceptChanges).performClick();
        info = open(VehicleInfoActivity_.class, next(edit, VehicleInfoActivity_.class));
        assertEquals("ABC1D23", text(info, R.id.specs_plate));
        assertEquals("2016", text(info, R.id.specs_manufacturingYear));
        assertEquals("00827364519", text(info, R.id.specs_renavam));
        assertEquals("00827364519", text(open(VehicleEditActivity_.class, null), R.id.renavam));
        // The server copy carries the plate and holds the renavam as Document.
        waitFor(() -> "ABC1D23".equals(API.vehicle.getAll().get(0).Plate) && "00827364519".equals(API.vehicle.getAll().get(0).Document));

        info.findViewById(R.id.deleteVehicle).performClick();
        // After the deletion is confirmed, the remaining vehicle becomes current, the deleted one
        // is gone locally, and the server keeps one vehicle.
        confirm(info, "deleteConfirm");
        waitFor(() -> API.vehicle.getAll().size() == 1);
        assertEquals(argo.Id, API.vehicle.getAll().get(0).Id);
        assertEquals(argo.Id, Vehicle.getCurrent().Id);
        assertNull(Vehicle.getById(uno.Id));
        assertEquals(1, Customer.getInstance().getAllVehicles().size());
    }
}
