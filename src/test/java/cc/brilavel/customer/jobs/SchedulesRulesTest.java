/*
 * Covers the scheduling rules in two parts. The first test builds models by hand, with no server,
 * and checks inspection text, sort order, request labels, colors and sync mark, and the schedule
 * row's date, request lines and consultant. The second runs against the server: a model without
 * its own inspections falls back to the dealer's defaults, and an unknown inspection id is
 * refused. It then checks that the new-schedule dialog reaches each request kind and that the
 * call-back time window holds. Finally a maintenance request is sent and pulled back without a
 * duplicate.
 */
package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.AppTestRunner.waitFor;
import static cc.brilavel.customer.Journeys.*;
import static cc.brilavel.customer.jobs.SchedulesJobTest.pickTime;
import static cc.brilavel.customer.jobs.SchedulesJobTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;

import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.activities.InspectionDetailsActivity_;
import cc.brilavel.customer.activities.InspectionListActivity_;
import cc.brilavel.customer.activities.InspectionRequestActivity_;
import cc.brilavel.customer.activities.MaintenanceRequestActivity_;
import cc.brilavel.customer.activities.OccurrenceCreateActivity_;
import cc.brilavel.customer.activities.SchedulesActivity_;
import cc.brilavel.customer.adapters.ScheduleRequestAdapter;
import cc.brilavel.customer.adapters.SchedulesAdapter;
import cc.brilavel.customer.models.Account;
import cc.brilavel.customer.models.Agent;
import cc.brilavel.customer.models.Inspection;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.models.Schedule;
import cc.brilavel.customer.models.ScheduleRequest;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SchedulesRulesTest {
    /**
     * Builds a detached inspection with a random Id; jobs are a semicolon-separated list that the
     * description preview splits.
     */
    static Inspection inspection(int km, double price, int divideBy, String jobs) {
        Inspection i = new Inspection();
        i.Id = UUID.randomUUID();
        i.Km = km;
        i.TotalPrice = price;
        i.DivideBy = divideBy;
        i.Description = jobs;
        return i;
    }

    @Test
    public void inspectionPricesAndKmTextThenScheduleTypeAndStatusLabels() {
        Inspection i = inspection(10000, 389.0, 3, "a;b;c;d");
        assertEquals("10000 km", i.getKmToString());
        assertEquals("Revisão de 10000 km", i.getTitleToString());
        // 389,00 over 3 installments is 129.666..., shown rounded to two places as 129,67; 1234,5
        // in one installment shows a thousands dot.
        assertEquals("3x de R$ 129,67", i.getPaymentToString());
        assertEquals("1x de R$ 1.234,50", inspection(5000, 1234.5, 1, "a").getPaymentToString());
        // The default price (0) shows a text instead of installments.
        assertEquals("Preço sob consulta", inspection(5000, 0.0, 2, "a").getPaymentToString());

        // Up to five jobs are listed as they are; with seven, four are listed and the fifth entry
        // tells that three more follow.
        assertEquals(Arrays.asList("a", "b", "c", "d"), i.getDescriptionPreviewList());
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), inspection(1, 1, 1, "a;b;c;d;e").getDescriptionPreviewList());
        assertEquals(Arrays.asList("a", "b", "c", "d", "e mais 3 serviços"), inspection(1, 1, 1, "a;b;c;d;e;f;g").getDescriptionPreviewList());

        // Lists show them by km.
        java.util.List<Inspection> list = Arrays.asList(inspection(30000, 1, 1, "a"), i, inspection(20000, 1, 1, "a"));
        // Inspections sort by km ascending, whatever order they are given in.
        Collections.sort(list);
        assertEquals(Arrays.asList(10000, 20000, 30000), Arrays.asList(list.get(0).Km, list.get(1).Km, list.get(2).Km));

        Context c = RuntimeEnvironment.getApplication();
        ViewGroup parent = new FrameLayout(c);
        ScheduleRequestAdapter labels = new ScheduleRequestAdapter(c, new java.util.ArrayList<ScheduleRequest>());
        // Five requests cover each case: one id each for inspection, periodic maintenance and
        // occurrence, no id at all, and both inspection and maintenance ids; the last two fall to
        // the generic label, title and gray color.
        ScheduleRequest inspection = new ScheduleRequest(), maintenance = new ScheduleRequest(), occurrence = new ScheduleRequest(),
                none = new ScheduleRequest(), both = new ScheduleRequest();
        inspection.InspectionId = UUID.randomUUID();
        inspection.Inspection = inspection(20000, 1, 1, "a");
        maintenance.PeriodicMaintenanceId = UUID.randomUUID();
        occurrence.OccurrenceId = UUID.randomUUID();
        // An occurrence request takes its title from the occurrence's Subject.
        occurrence.Occurrence = new Occurrence();
        occurrence.Occurrence.Subject = "Barulho no freio";
        // The chained assignment gives both ids the same UUID; getType reports 3 for this mixed
        // request.
        both.InspectionId = both.PeriodicMaintenanceId = UUID.randomUUID();
        String[][] expected = {{"Revisão", "Revisão de 20000 km"}, {"Manutenção", "Manutenção periódica"},
                {"Ocorrência", "Barulho no freio"}, {"Outro", "Tipo desconhecido"}, {"Outro", "Tipo desconhecido"}};
        int[] colors = {R.color.schedule_inspection, R.color.schedule_periodicMaintenance, R.color.schedule_occurrence, R.color.gray, R.color.gray};
        ScheduleRequest[] requests = {inspection, maintenance, occurrence, none, both};
        for (int k = 0; k < requests.length; k++) {
            assertEquals(expected[k][0], labels.getLabel(requests[k]));
            assertEquals(expected[k][1], labels.getTitle(requests[k]));
            assertEquals(colors[k], labels.getLabelColor(requests[k]));
        }
        assertEquals(3, both.getType());

        // A request not yet taken by the server shows the sync mark.
        inspection.DateCreated = new Date();
        ScheduleRequestAdapter rows = new ScheduleRequestAdapter(c, Arrays.asList(inspection, maintenance));
        // LocalOnly is set after the adapter is built and is read when the row is made, so that
        // row shows the sync icon, while the synced one hides it with INVISIBLE, which keeps its
        // space.
        inspection.LocalOnly = true;
        assertEquals(View.VISIBLE, rows.getView(0, null, parent).findViewById(R.id.syncIcon).getVisibility());
        maintenance.DateCreated = new Date();
        assertEquals(View.INVISIBLE, rows.getView(1, null, parent).findViewById(R.id.syncIcon).getVisibility());

        // A confirmed schedule: date in the dealer's time (GMT-3), one line per request, consultant or none.
        Schedule schedule = new Schedule(new Date(1899720000000L)); // 2030-03-14T12:00Z
        inspection.Subject = "Revisão de 20000 km";
        schedule.ScheduleRequest.add(inspection);
        Schedule withAgent = new Schedule(new Date(1899720000000L));
        withAgent.Agent = new Agent();
        withAgent.Agent.Account = new Account();
        withAgent.Agent.Account.Name = "Carlos Alberto Pereira";
        SchedulesAdapter schedules = new SchedulesAdapter(c, Arrays.asList(schedule, withAgent));
        View row = schedules.getView(0, null, parent);
        // Shown in GMT-3, the 12:00 UTC instant reads 09:00 on the same day.
        assertEquals("14/03/2030 às 09:00", text(row, R.id.datetime));
        // Each attached request adds one line to the requests group, with its Subject as the line
        // text.
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.requests)).getChildCount());
        assertEquals("Revisão de 20000 km", text(row.findViewById(R.id.requests), R.id.description));
        // With no Agent the consultant line shows a placeholder; with one, a three-word account
        // name is cut to its first and last words.
        assertEquals("Sem consultor", text(row.findViewById(R.id.consultant), R.id.description));
        assertEquals("Carlos Pereira", text(schedules.getView(1, null, parent).findViewById(R.id.consultant), R.id.description));
    }

    @Test
    public void newScheduleChoicesRefusedRequestsAndAMaintenanceRequest() throws Exception {
        signUpAndLogIn("266.473.782-19", "(11) 92005-0002");
        // No inspection of its own for this model: the list shows the dealer's default ones.
        final Vehicle vehicle = addVehicle("Strada Freedom 1.3");
        // The dealer's three default inspections and its maintenances must be synced first; the
        // vehicle's own list stays empty, so the list screen falls back to the defaults.
        waitFor(() -> Inspection.getInspectionDefault().getInspections().size() == 3 && !customer().Dealer.PeriodicMaintenance.isEmpty());
        assertTrue(vehicle.Inspection.isEmpty());
        InspectionListActivity_ list = open(InspectionListActivity_.class, null);
        ListView rows = (ListView) list.findViewById(R.id.inspectionsList);
        assertEquals(3, rows.getAdapter().getCount());
        // Row 2 is the 30000 km default; no odometer was saved for this vehicle, and its details
        // hide the bottom bar.
        rows.getAdapter().getView(2, null, rows).performClick();
        // A default inspection's details; with no odometer near its km, no way to schedule it from there.
        InspectionDetailsActivity_ details = open(InspectionDetailsActivity_.class, next(list, InspectionDetailsActivity_.class));
        assertEquals("30000 km", text(details.getWindow().getDecorView(), R.id.inspectionKm));
        assertEquals("4x de R$ 212,50", text(details.getWindow().getDecorView(), R.id.inspectionPrice));
        assertEquals(View.GONE, details.findViewById(R.id.bottomBar).getVisibility());
        // An id that matches no inspection shows a toast, and the screen hands back to the
        // inspection list.
        details = open(InspectionDetailsActivity_.class, new Intent().putExtra("arg_inspectionId", UUID.randomUUID().toString()));
        assertEquals("Revisão não encontrada", ShadowToast.getTextOfLatestToast());
        next(details, InspectionListActivity_.class);

        // The new-schedule dialog leads to the three kinds of request.
        SchedulesActivity_ schedules = open(SchedulesActivity_.class, null);
        Class<?>[] targets = {InspectionRequestActivity_.class, MaintenanceRequestActivity_.class, OccurrenceCreateActivity_.class};
        int[] buttons = {R.id.btnNewInspection, R.id.btnNewPeriodicMaintenance, R.id.btnNewOccurrence};
        // Each pass opens the dialog afresh and checks that its button starts the matching request
        // screen.
        for (int k = 0; k < 3; k++) {
            schedules.findViewById(R.id.btnNew).performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[k]).performClick();
            next(schedules, targets[k]);
        }

        // An inspection request needs a choice and a time from 08:00 to 18:00.
        InspectionRequestActivity_ inspection = open(InspectionRequestActivity_.class, null);
        // Four entries for three default inspections; saving with no choice made is refused first.
        assertEquals(4, ((Spinner) inspection.findViewById(R.id.spinner)).getCount());
        inspection.findViewById(R.id.btnNew).performClick();
        assertEquals("Escolha uma revisão", ShadowToast.getTextOfLatestToast());
        // 07:59 and 18:01 are each refused with a toast, and the shown time falls back to 08:00;
        // 18:00 is then accepted, so the upper end is inclusive.
        for (int[] t : new int[][]{{7, 59}, {18, 1}}) {
            pickTime(inspection, t[0], t[1]);
            assertEquals("Escolha um horário válido para a revisão", ShadowToast.getTextOfLatestToast());
            assertEquals("08:00", text(inspection.getWindow().getDecorView(), R.id.selectedTime));
        }
        pickTime(inspection, 18, 0);
        assertEquals("18:00", text(inspection.getWindow().getDecorView(), R.id.selectedTime));
        // None of these attempts created a request.
        assertTrue(vehicle.ScheduleRequest.isEmpty());

        // A periodic maintenance: the same rules, then the request goes to the requested tab and the server.
        MaintenanceRequestActivity_ maintenance = open(MaintenanceRequestActivity_.class, null);
        maintenance.findViewById(R.id.btnNew).performClick();
        assertEquals("Escolha uma manutenção", ShadowToast.getTextOfLatestToast());
        // 19:00 is outside the same window for maintenance; 14:15 falls inside it and is kept.
        pickTime(maintenance, 19, 0);
        assertEquals("Escolha um horário válido para a manutenção", ShadowToast.getTextOfLatestToast());
        pickTime(maintenance, 14, 15);
        Spinner spinner = (Spinner) maintenance.findViewById(R.id.spinner);
        assertEquals("Alinhamento e balanceamento", spinner.getItemAtPosition(2));
        spinner.setSelection(2);
        // Saving stores the request with the picked time and the chosen maintenance and then opens
        // schedules; waiting for LocalOnly to clear makes sure the server has it before the sync
        // below.
        maintenance.findViewById(R.id.btnNew).performClick();
        Intent toRequested = next(maintenance, SchedulesActivity_.class);
        final ScheduleRequest sent = vehicle.ScheduleRequest.get(0);
        assertEquals("14:15", sent.CallCustomerAt);
        assertEquals("Alinhamento e balanceamento", sent.PeriodicMaintenance.Name);
        waitFor(() -> !sent.LocalOnly);
        schedules = open(SchedulesActivity_.class, toRequested);
        idle();
        // A maintenance request row is labelled and titled generically, not by the maintenance's
        // name.
        View row = tab(schedules, 1).getAdapter().getView(0, null, tab(schedules, 1));
        assertEquals("Manutenção", text(row, R.id.requestLabel));
        assertEquals("Manutenção periódica", text(row, R.id.title));
        // The next sync brings it back from the server as pending, still one request.
        SyncManager.getUpdates();
        waitFor(() -> "Alinhamento e balanceamento".equals(sent.Subject));
        assertEquals(1, vehicle.ScheduleRequest.size());
    }
}
