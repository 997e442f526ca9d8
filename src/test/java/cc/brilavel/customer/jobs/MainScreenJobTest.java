/*
 * Drives the main screen's card list with a real sign-up and sync. Cards are read back as the
 * classes of the adapter's items, so order assertions test the screen's priority sorting. A card
 * or dialog is reached through helpers that first let the main looper run. The first test records
 * an odometer reading and an oil check through their cards, then walks the side menu. The second
 * changes the data behind the cards and switches the chosen vehicle. settle must run after
 * vehicles are added, so the login's sync pass has finished before a screen opens.
 */
package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.AppTestRunner.waitFor;
import static cc.brilavel.customer.Journeys.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.activities.*;
import cc.brilavel.customer.cards.*;
import cc.brilavel.customer.models.AppLinkData;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.models.RoutineLog;
import cc.brilavel.customer.models.RoutineType;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.notification.NotificationOdometer;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;

import dealerserver.DealerServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MainScreenJobTest {
    /** A new vehicle's first odometer reading and an oil check, both through their cards; the menu opens its screens. */
    @Test
    public void customerUpdatesTheOdometerAndChecksTheOilFromTheCards() throws Exception {
        signUpAndLogIn("945.807.302-24", "(11) 92002-0001");
        final Vehicle uno = addVehicle("Uno Way 1.0");
        settle();
        MainActivity_ main = open(MainActivity_.class, null);
        // The top bar shows the model's short name, not its full name.
        assertEquals("Uno", text(main, R.id.model_name));
        // No reading yet: the odometer card (HIGH) leads; the balance synced at login and the routines (due now) are NORMAL.
        assertEquals(Arrays.asList(OdometerUpdateCard.class, GameBalanceCard.class, CalibrationCard.class, OilCheckCard.class, WaterCheckCard.class), kinds(main));

        card(main, OdometerUpdateCard.class).performClick();
        EditText km = (EditText) dialog(main).findViewById(R.id.odometer_edit);
        // Opened from the card, the dialog is prefilled with "0". The top bar's button below opens
        // it empty.
        assertEquals("0", km.getText().toString());
        km.setText("");
        dialog(main).findViewById(R.id.confirmBtn).performClick();
        assertEquals(main.getString(R.string.refuelling_missingKm), ShadowToast.getTextOfLatestToast());
        // The dot is read as a thousands separator, so "9.500" is stored as 9500.
        km.setText("9.500");
        dialog(main).findViewById(R.id.confirmBtn).performClick();
        idle();
        assertEquals(9500, (int) uno.Odometer.first().Km);
        assertEquals("9.500 km", text(main, R.id.current_odometer));
        // The test waits until the reading has reached the server (LocalOnly cleared) before
        // asserting the new card order.
        waitFor(() -> !uno.Odometer.first().LocalOnly);
        // A fresh reading: no odometer card; near 10,000 km the Uno's inspection card leads and opens its details.
        assertEquals(Arrays.asList(InspectionCard.class, GameBalanceCard.class, CalibrationCard.class, OilCheckCard.class, WaterCheckCard.class), kinds(main));
        card(main, InspectionCard.class).performClick();
        next(main, InspectionDetailsActivity_.class);

        card(main, OilCheckCard.class).performClick();
        // Confirming the dialog records the check as a RoutineLog of type OIL_CHECK.
        dialog(main).findViewById(R.id.dialogOk).performClick();
        idle();
        final RoutineLog oil = uno.RoutineLog.first();
        assertEquals(RoutineType.OIL_CHECK.Id, oil.RoutineTypeId);
        waitFor(() -> !oil.LocalOnly);
        // Checked: due in 14 days, so LOW and last.
        assertEquals(OilCheckCard.class, kinds(main).get(4));

        main.findViewById(R.id.topMenuClickable).performClick();
        ListView menu = (ListView) main.findViewById(R.id.menu_list);
        assertTrue(menu.isShown());
        List<String> opened = new ArrayList<>();
        Intent inspections = null;
        // Each menu row is clicked in turn and the next started activity is read from the
        // application shadow. A null entry means the row started nothing. The inspection list's
        // intent is kept so that screen can be opened below.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            menu.getAdapter().getView(i, null, menu).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The regex strips everything up to the last dot, leaving the simple class name.
            opened.add(started == null ? null : started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            if (started != null && started.getComponent().getClassName().equals(InspectionListActivity_.class.getName())) inspections = started;
        }
        assertEquals(Arrays.asList("MainActivity_", "VehicleInfoActivity_", "VehicleCreateActivity_", null, "RefuellingListActivity_",
                "OccurrenceListActivity_", "SchedulesActivity_", "InspectionListActivity_", null, "DealerActivity_",
                "TalkToDirectorActivity_", null, "SettingsActivity_"), opened);
        InspectionListActivity_ list = open(InspectionListActivity_.class, inspections);
        // A compact top bar, too, is redrawn in place on a change.
        list.update(null, null);
        idle();
        // A count of one shows that no second bar was appended.
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.master_top)).getChildCount());
        list.onBackPressed();
        // Back from the inspection list returns to the main screen.
        next(list, MainActivity_.class);
    }

    /** Each card follows its data (Ford's alignment, points, an answered occurrence, a stale reading) and the chosen vehicle. */
    @Test
    public void cardsFollowTheirDataAndTheChosenVehicle() throws Exception {
        signUpAndLogIn("917.400.297-04", "(11) 92002-0002");
        addVehicle("Uno Way 1.0");
        final Vehicle argo = addVehicle("Argo Drive 1.3");
        settle();
        // The dealer's manufacturer id is what brings in the alignment card once a reading exists.
        customer().Dealer.ManufacturerId = Constants.AppLink.FORD_MANUFACTURER_ID;
        MainActivity_ main = open(MainActivity_.class, null);
        // The vehicle added last is the one shown.
        assertEquals("Argo", text(main, R.id.model_name));
        // The synced balance shows; alignment waits for a reading.
        assertEquals(Arrays.asList(OdometerUpdateCard.class, GameBalanceCard.class, CalibrationCard.class, OilCheckCard.class, WaterCheckCard.class), kinds(main));

        // The top bar's button: an empty dialog, 12,000 km typed.
        main.findViewById(R.id.odometer_update).performClick();
        EditText km = (EditText) dialog(main).findViewById(R.id.odometer_edit);
        assertEquals("", km.getText().toString());
        km.setText("12.000");
        dialog(main).findViewById(R.id.confirmBtn).performClick();
        idle();
        // Past the default 5,000 km the alignment card is HIGH; recording it moves the next check to 17,000 km (LOW).
        assertEquals(AlignmentAndBalancingCheckCard.class, kinds(main).get(0));
        card(main, AlignmentAndBalancingCheckCard.class).performClick();
        dialog(main).findViewById(R.id.dialogOk).performClick();
        idle();
        // The last alignment km is the odometer reading at the moment of the check.
        assertEquals(12000, (int) AppLinkData.getCurrent().AlignmentAndBalancing.getLastKm());
        assertEquals(AlignmentAndBalancingCheckCard.class, kinds(main).get(kinds(main).size() - 1));
        // 12,000 + 5,000 = 17,000, shown without a thousands separator.
        assertEquals("17000 km", ((TextView) card(main, AlignmentAndBalancingCheckCard.class).findViewById(R.id.nextKm)).getText().toString());
        // Kept with a last km but no next km, the next check is still 5,000 km after the last.
        AppLinkData.getCurrent().AlignmentAndBalancing.nextKm = null;
        // With the last check at 12,000 and no next km, the next check falls at 17,000, so a
        // reading of 12,000 is not yet due.
        assertFalse(AppLinkData.getCurrent().AlignmentAndBalancing.isNext());

        // A reading older than 20 days brings the odometer card back.
        argo.Odometer.first().DateCreated = new Date(System.currentTimeMillis() - Constants.ODOMETER_CARD_SPAN - 60000);
        main.renderContent();
        assertEquals(OdometerUpdateCard.class, kinds(main).get(0));

        // Points awarded by the dealer reach the balance card through GamificationSync.
        DealerServer.staff().awardPoints("917.400.297-04", 30);
        // The gamification pull is run explicitly, so the points are in the customer's data before
        // the redraw.
        SyncManager.gamification.getUpdates();
        main.renderContent();
        View balance = card(main, GameBalanceCard.class);
        assertEquals("30", ((TextView) balance.findViewById(R.id.lastGamePoints)).getText().toString());
        // The awarded 30 points show as the latest points, with 0 as past points.
        assertEquals("0", ((TextView) balance.findViewById(R.id.pastGamePoints)).getText().toString());

        // An occurrence the dealer answered gets a card that opens its chat.
        OccurrenceCreateActivity_ create = open(OccurrenceCreateActivity_.class, null);
        type(create, R.id.subject, "Barulho no freio");
        type(create, R.id.description, "Chia ao frear");
        create.findViewById(R.id.saveOccurrence).performClick();
        final Occurrence occurrence = argo.Occurrence.first();
        // The occurrence must be synced first so the server knows its Id before answering it. The
        // message sync then brings the answer in.
        waitFor(() -> !occurrence.LocalOnly);
        DealerServer.staff().answerOccurrence(occurrence.Id.toString(), "Traga o carro amanhã");
        SyncManager.message.getUpdates();
        main.renderContent();
        // HIGH as well, after the odometer card that fell due earlier.
        assertEquals(Arrays.asList(OdometerUpdateCard.class, OccurrenceCard.class), kinds(main).subList(0, 2));
        card(main, OccurrenceCard.class).performClick();
        assertEquals(occurrence.Id.toString(), next(main, OccurrenceChatActivity_.class).getStringExtra("arg_occurrenceId"));

        // Choosing the Uno redraws one top bar and the Uno's own cards.
        main.findViewById(R.id.model_name).performClick();
        ListView vehicles = (ListView) dialog(main).findViewById(R.id.vehiclesContent);
        // Both vehicle rows are built, and the one whose name matches the first vehicle is
        // clicked.
        for (int i = 0; i < 2; i++) {
            View row = vehicles.getAdapter().getView(i, null, vehicles);
            if ("Uno".equals(((TextView) row.findViewById(R.id.vehicleName)).getText().toString())) row.performClick();
        }
        // The switch is applied asynchronously. The alignment card leaving the list is taken as
        // the sign that the other vehicle's cards are shown.
        waitFor(() -> !kinds(main).contains(AlignmentAndBalancingCheckCard.class));
        assertEquals("Uno", text(main, R.id.model_name));
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.master_top)).getChildCount());
        assertEquals(Arrays.asList(OdometerUpdateCard.class, GameBalanceCard.class, CalibrationCard.class, OilCheckCard.class, WaterCheckCard.class), kinds(main));

        // Opened from an odometer notification, the screen asks for the reading once, not again on a later resume.
        ActivityController<MainActivity_> notified = Robolectric.buildActivity(MainActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra(NotificationOdometer.KEY, argo.Id.toString())).setup();
        idle();
        ((DialogFragment) notified.get().getFragmentManager().findFragmentByTag("odometer")).dismiss();
        // After the dialog is dismissed, a pause and resume must not show it again.
        notified.pause().resume();
        idle();
        assertNull(notified.get().getFragmentManager().findFragmentByTag("odometer"));
    }

    /** Waits for the sync pass that login starts, so that screens re-render on changes. */
    static void settle() throws Exception {
        // A non-null game balance shows the gamification part of the login sync has landed, not
        // just that no sync is running.
        waitFor(() -> !SyncManager.isBusy() && customer().currentGameBalance != null);
    }

    static List<Class<?>> kinds(MainActivity_ main) {
        ListView list = (ListView) main.findViewById(R.id.routinesList);
        List<Class<?>> kinds = new ArrayList<>();
        // Each card is identified by the class of its adapter item.
        for (int i = 0; i < list.getAdapter().getCount(); i++) kinds.add(list.getAdapter().getItem(i).getClass());
        return kinds;
    }

    static View card(MainActivity_ main, Class<?> kind) {
        idle();
        ListView list = (ListView) main.findViewById(R.id.routinesList);
        // The kind must be in the list: indexOf gives -1 otherwise.
        return list.getAdapter().getView(kinds(main).indexOf(kind), null, list);
    }

    /** The dialog of the dialog fragment shown last. */
    static Dialog dialog(Activity a) {
        idle();
        DialogFragment shown = null;
        // The DialogFragment added last wins, so a dialog opened over another is the one returned.
        for (Fragment f : a.getFragmentManager().getFragments())
            if (f instanceof DialogFragment && f.isAdded()) shown = (DialogFragment) f;
        return shown.getDialog();
    }
}
