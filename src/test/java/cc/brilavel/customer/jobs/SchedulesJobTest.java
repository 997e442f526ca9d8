/*
 * Follows an inspection from the customer's side to a dealer confirmation. The inspection list and
 * details lead to a request with a call-back time, which is pushed and then shown on the schedules
 * screen's requested page. The test dealer server then confirms it, and a simulated push makes the
 * app sync and post a notification. The helpers tab and pickTime are shared with
 * SchedulesRulesTest, and the waits poll background sync and push registration before each step
 * that needs them.
 */
package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.AppTestRunner.waitFor;
import static cc.brilavel.customer.Journeys.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.activities.InspectionDetailsActivity_;
import cc.brilavel.customer.activities.InspectionListActivity_;
import cc.brilavel.customer.activities.InspectionRequestActivity_;
import cc.brilavel.customer.activities.SchedulesActivity_;
import cc.brilavel.customer.models.ScheduleRequest;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.gcm.GCMReceiver;
import cc.brilavel.customer.services.gcm.GCMRegistration;
import cc.brilavel.customer.services.notification.NotificationService;
import cc.brilavel.enzofiat.R;

import dealerserver.DealerServer;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class SchedulesJobTest {

    /** The list of the given tab in SchedulesActivity's pager. */
    static ListView tab(Activity a, int position) {
        // Pages are matched by their empty-list message rather than by child index: position 0 is
        // the confirmed schedules, 1 the requests, and an AssertionError is thrown if no page
        // matches.
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.listView);
            if (((TextView) pager.getChildAt(i).findViewById(R.id.emptyListMessage)).getText().toString()
                    .equals(a.getString(position == 0 ? R.string.schedule_emptyList : R.string.schedule_request_emptyList))) return list;
        }
        throw new AssertionError("no tab " + position);
    }

    /** Picks a time in the screen's time picker dialog. */
    static void pickTime(Activity a, int hour, int minute) {
        // The dialog's positive button runs the screen's own time listener, and idle() lets any
        // resulting toast or label update happen before the caller asserts.
        a.findViewById(R.id.pickTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void anInspectionIsRequestedFromItsDetailsThenConfirmedByTheDealer() throws Exception {
        signUpAndLogIn("241.592.066-54", "(11) 92005-0001");
        final Vehicle vehicle = addVehicle("Argo Drive 1.3");
        vehicle.saveCurrentOdometer(9500);
        // Waits for both the vehicle's two inspections and the dealer's periodic maintenances to
        // arrive by sync before the list is opened.
        waitFor(() -> vehicle.Inspection.size() == 2 && !customer().Dealer.PeriodicMaintenance.isEmpty());

        // Inspection list -> details (km, price, jobs) -> request it.
        InspectionListActivity_ list = open(InspectionListActivity_.class, null);
        ListView rows = (ListView) list.findViewById(R.id.inspectionsList);
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        // The first row is the 10000 km inspection, priced in three installments.
        assertEquals("10000 km", text(first, R.id.inspectionKm));
        assertEquals("3x de R$ 143,00", text(first, R.id.inspection_price));
        first.performClick();
        InspectionDetailsActivity_ details = open(InspectionDetailsActivity_.class, next(list, InspectionDetailsActivity_.class));
        assertEquals("10000 km", text(details.getWindow().getDecorView(), R.id.inspectionKm));
        assertEquals(4, ((ListView) details.findViewById(R.id.inspectionDescriptionList)).getAdapter().getCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.bottomBar).getVisibility()); // 9500 km is near 10000
        details.findViewById(R.id.schedule).performClick();

        InspectionRequestActivity_ request = open(InspectionRequestActivity_.class, next(details, InspectionRequestActivity_.class));
        // The request screen arrives with the inspection already selected at position 1.
        assertEquals(1, ((Spinner) request.findViewById(R.id.spinner)).getSelectedItemPosition());
        pickTime(request, 9, 30);
        request.findViewById(R.id.btnNew).performClick();
        Intent toSchedules = next(request, SchedulesActivity_.class);
        final ScheduleRequest sent = vehicle.ScheduleRequest.get(0);
        // The picked 9:30 is stored as the zero-padded text "09:30" on the new request, which
        // stays LocalOnly until pushed.
        assertEquals("09:30", sent.CallCustomerAt);
        waitFor(() -> !sent.LocalOnly);

        // The requested tab shows it; nothing confirmed yet.
        SchedulesActivity_ schedules = open(SchedulesActivity_.class, toSchedules);
        idle();
        // The schedules screen opens on the requested page (index 1), while the confirmed page is
        // still empty.
        assertEquals(1, ((ViewPager) schedules.findViewById(R.id.viewPager)).getCurrentItem());
        ListView requested = tab(schedules, 1);
        assertEquals(1, requested.getAdapter().getCount());
        View row = requested.getAdapter().getView(0, null, requested);
        assertEquals("Revisão", text(row, R.id.requestLabel));
        assertEquals("Revisão de 10000 km", text(row, R.id.title));
        assertEquals(0, tab(schedules, 0).getAdapter().getCount());

        // The dealer confirms; a CallMe push for Schedule syncs it and posts the notification.
        DealerServer.staff().confirmScheduleRequest(sent.Id.toString(), new Date(System.currentTimeMillis() + 86400000L));
        Application app = RuntimeEnvironment.getApplication();
        // The push carries the current registration id, so the test waits for registration before
        // building it.
        waitFor(() -> GCMRegistration.getRegistrationId() != null);
        Intent push = new Intent().putExtra("type", "CallMe").putExtra("message", "agenda")
                .putExtra("RegistrationId", GCMRegistration.getRegistrationId()).putExtra("data", "%7B%22Model%22%3A%22Schedule%22%7D");
        new GCMReceiver().onReceive(app, push);
        Intent started;
        while (!(started = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(NotificationService.class.getName())) ;
        Robolectric.buildIntentService(NotificationService.class, started).create().handleIntent();
        assertEquals(1, vehicle.Schedule.size());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Novidades sobre seu agendamento", shadowOf(n).getContentText());
        // The notification's content intent opens the schedules screen.
        assertEquals(SchedulesActivity_.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        schedules = open(SchedulesActivity_.class, null);
        idle();
        // Reopened, the confirmed page lists the schedule with the request's title as its first
        // request line.
        ListView confirmed = tab(schedules, 0);
        assertEquals(1, confirmed.getAdapter().getCount());
        row = confirmed.getAdapter().getView(0, null, confirmed);
        assertEquals("Revisão de 10000 km", text(((ViewGroup) row.findViewById(R.id.requests)).getChildAt(0), R.id.description));
    }
}
