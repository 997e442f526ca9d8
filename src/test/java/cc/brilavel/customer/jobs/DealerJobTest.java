/*
 * Runs the dealer-facing journeys end to end under the app's test runner. The shared Journeys
 * helpers first sign a customer up and give them a vehicle; the test then opens the dealer screen,
 * its call and map actions, the talk-to-director form and the settings list. Screen content is
 * compared as one flattened string from texts, which joins every visible, non-empty TextView under
 * a view in layout order, each followed by '|'. These assertions therefore depend on both wording
 * and order. Mail sent by the director form is read back from DealerServer's recorded mails by its
 * reply-to address.
 */
package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.AppTestRunner.waitFor;
import static cc.brilavel.customer.Journeys.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.activities.DealerActivity_;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.customer.activities.SettingsActivity_;
import cc.brilavel.customer.activities.TalkToDirectorActivity_;
import cc.brilavel.customer.adapters.DepartmentTimeGroupAdapter;
import cc.brilavel.customer.models.Branch;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Dealer;
import cc.brilavel.customer.models.DepartmentTimeGroup;
import cc.brilavel.customer.models.DepartmentTimeGroupPeriod;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dealerserver.DealerServer;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class DealerJobTest {
    @Test
    public void dealerShowsBranchesCallsAndMapsTheDirectorGetsTheMailSettingsShowTheVersion() throws Exception {
        signUpAndLogIn("398.259.791-94", "(11) 92001-0004");
        Vehicle vehicle = addVehicle("Toro Volcano 2.0 Diesel");
        // The vehicle is tied to the second branch, so the dealer screen should open on that page
        // and the map should point at that branch rather than the first one.
        vehicle.BranchId = Dealer.getInstance().Branch.get(1).Id; // kept at Zona Sul

        DealerActivity_ dealer = open(DealerActivity_.class, null);
        idle();
        ViewPager pager = (ViewPager) dealer.findViewById(R.id.viewPager);
        // Page indexes follow the order of Dealer.getInstance().Branch, so item 1 is the branch
        // set on the vehicle above.
        assertEquals(1, pager.getCurrentItem());
        // The tab strip's labels are compared as one '|'-joined string, so the branch names must
        // appear in exactly this order.
        assertTrue(texts(dealer.findViewById(R.id.tabs)).contains("Centro|Zona Sul|"));
        String pages = texts(pager);
        // Each page lists the address, then each department with its weekday labels and hours.
        // Both pages are checked in the same flattened string, so both must be in the pager's view
        // tree at once.
        assertTrue(pages, pages.contains("Avenida Brasil, 1200 Loja 1|Vendas|Segunda a sexta|08:00 às 19:00|Sábado|09:00 às 14:00|"
                + "Oficina|Segunda a sexta|07:30 às 17:30|"));
        assertTrue(pages, pages.contains("Avenida Interlagos, 3500|Oficina|Segunda a sexta|08:00 às 18:00|Sábado|08:00 às 12:00|"));

        // The call button shows a dialog fragment. idle lets its fragment transaction run before
        // the fragment list is read.
        dealer.findViewById(R.id.btnCall).performClick();
        idle();
        // get(0) relies on the phone dialog being the only fragment added to this activity.
        DialogFragment phones = (DialogFragment) dealer.getFragmentManager().getFragments().get(0);
        ListView list = (ListView) phones.getDialog().findViewById(R.id.branchPhoneList);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the number as listed, while the dial URI below carries it reformatted with
        // brackets and a hyphen.
        assertEquals("Atendimento|011 55552000|", texts(row));
        row.performClick();
        Intent dial = next(dealer);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:(11) 5555-2000", dial.getData().toString());
        // The map intent uses the address of the vehicle's branch, with street, number and city
        // URL-encoded into the daddr parameter.
        dealer.findViewById(R.id.btnMap).performClick();
        Intent map = next(dealer);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("http://maps.google.com/maps?daddr=Avenida%20Interlagos%2C%203500%2C%20S%C3%A3o%20Paulo%2C%20SP", map.getData().toString());

        TalkToDirectorActivity_ director = open(TalkToDirectorActivity_.class, null);
        // The form comes prefilled with the customer's email. The test overwrites it so the mail
        // can later be found by this reply-to address.
        assertEquals("maria@example.com", ((TextView) director.findViewById(R.id.email)).getText().toString());
        type(director, R.id.subject, "Atendimento");
        type(director, R.id.body, "Fui muito bem atendida na oficina.");
        type(director, R.id.email, "maria.dir@example.com");
        director.findViewById(R.id.sendMessage).performClick();
        // A successful send leaves for the main screen and shows the success toast.
        next(director, MainActivity_.class);
        assertEquals(director.getString(R.string.dealer_messageSendSuccess), ShadowToast.getTextOfLatestToast());
        // The address typed in the form becomes the mail's ReplyTo, while To is the dealer's
        // director address, not the customer's.
        JsonObject mail = mailTo("maria.dir@example.com");
        assertEquals("diretoria@concessionaria.example", mail.get("To").getAsString());
        assertEquals("Fale com o diretor: Atendimento", mail.get("Subject").getAsString());
        // The body starts with the customer's name and the vehicle's model, then a blank line,
        // then the typed message.
        assertEquals("Cliente: Maria da Silva\nVeículo: Toro Volcano 2.0 Diesel\n\nFui muito bem atendida na oficina.", mail.get("Body").getAsString());

        SettingsActivity_ settings = open(SettingsActivity_.class, null);
        ListView settingsList = (ListView) settings.findViewById(R.id.settingsList);
        // rows flattens every settings row. Tapping row 0 replaces the list with the about level,
        // and back restores the first level instead of leaving the screen.
        assertEquals("ℹ|Sobre|✕|Sair|", rows(settingsList));
        settingsList.getAdapter().getView(0, null, settingsList).performClick();
        assertEquals("⚙|Versão v102|", rows(settingsList));
        settings.onBackPressed();
        assertEquals("ℹ|Sobre|✕|Sair|", rows(settingsList));
    }

    @Test
    public void directorFormChecksItsFieldsAndReportsAFailedSendOpeningHoursFollowTheirPositions() throws Exception {
        // Exercises the director form's validation, its behaviour on a failed send, the ordering
        // of opening-hour periods and the dealer screen after a recreate.
        signUpAndLogIn("341.672.110-17", "(11) 92001-0005");
        addVehicle("Uno Way 1.0");
        TalkToDirectorActivity_ director = open(TalkToDirectorActivity_.class, null);
        // Each case breaks one field. A two-letter subject padded with spaces counts as missing, a
        // one-word body padded with spaces counts as missing, and the two emails lack a top-level
        // part or contain a space. The last column names a string resource, resolved at run time
        // with getIdentifier.
        String[][] cases = {{" ab ", "Uma mensagem longa", "joao.dir@example.com", "talkToDirector_missingSubject"},
                {"Assunto", " curta    ", "joao.dir@example.com", "talkToDirector_missingBody"},
                {"Assunto", "Uma mensagem longa", "joao.dir@example", "login_invalidEmail"},
                {"Assunto", "Uma mensagem longa", "joao dir@example.com", "login_invalidEmail"}};
        for (String[] c : cases) {
            type(director, R.id.subject, c[0]);
            type(director, R.id.body, c[1]);
            type(director, R.id.email, c[2]);
            director.findViewById(R.id.sendMessage).performClick();
            idle();
            assertEquals(director.getString(director.getResources().getIdentifier(c[3], "string", director.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
            // A refused form must never leave the loading layer showing.
            assertEquals(View.GONE, director.findViewById(R.id.loadingLayer).getVisibility());
        }
        type(director, R.id.email, "joao.dir@example.com");
        // With an unusable token the send fails in the background, so the failure toast is polled
        // for rather than read at once.
        Customer.setToken("expired");
        director.findViewById(R.id.sendMessage).performClick();
        String failure = director.getString(R.string.dealer_messageSendFailure);
        waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the form stays open and editable, no screen is started, and no mail
        // reaches the server.
        assertNull(shadowOf(director).getNextStartedActivity());
        assertFalse(director.isFinishing());
        assertTrue(director.findViewById(R.id.subject).isEnabled());
        assertNull(mailTo("joao.dir@example.com"));

        // The period with Position 2 is added before Position 1, yet the rendered row lists
        // Position 1 first. This shows the adapter orders periods by Position, not by insertion.
        DepartmentTimeGroup group = new DepartmentTimeGroup();
        group.Label = "Peças";
        group.DepartmentTimeGroupPeriod = new Centipede<>();
        group.DepartmentTimeGroupPeriod.add(period(2, "Sábado", "9:00", "13:00"));
        group.DepartmentTimeGroupPeriod.add(period(1, "Segunda a sexta", "8:00", "18:00"));
        // A real parent is passed to getView so the row is inflated against a ViewGroup.
        LinearLayout parent = new LinearLayout(director);
        assertEquals("Peças|Segunda a sexta|8:00 às 18:00|Sábado|9:00 às 13:00|",
                texts(new DepartmentTimeGroupAdapter(director, Collections.singletonList(group)).getView(0, null, parent)));

        // With a third branch the pager lets the first page go; a rotation keeps the tab that the map follows.
        Centipede<Branch> branches = Dealer.getInstance().Branch;
        // The same Branch object is appended, giving three pages whose page 2 shares page 0's
        // address. The map check below compares against branches.get(2), so it holds whichever of
        // the two the screen uses.
        branches.add(branches.get(0));
        ActivityController<DealerActivity_> dealer = Robolectric.buildActivity(DealerActivity_.class).setup();
        ((ViewPager) dealer.get().findViewById(R.id.viewPager)).setCurrentItem(2, false);
        dealer.recreate();
        idle();
        forgetStarted();
        dealer.get().findViewById(R.id.btnMap).performClick();
        // The map button must follow the page restored after the recreate.
        assertEquals(branches.get(2).Address.getGMapsUri(), next(dealer.get()).getData().toString());
    }

    /**
     * Builds a period with only the four fields that the department adapter displays.
     */
    private static DepartmentTimeGroupPeriod period(int position, String weekdays, String from, String to) {
        DepartmentTimeGroupPeriod p = new DepartmentTimeGroupPeriod();
        p.Position = position;
        p.Weekdays = weekdays;
        p.From = from;
        p.To = to;
        return p;
    }

    /** The stand-in's mail with that reply-to (its Gson lives outside the sandbox, so it is read as text). */
    private static JsonObject mailTo(String replyTo) {
        // The list is read untyped and each entry is re-parsed from its toString, so entries must
        // print as a JSON object. The first entry whose ReplyTo matches is returned, or null when
        // none does.
        for (Object o : (List<?>) DealerServer.mails()) {
            JsonObject m = JsonParser.parseString(o.toString()).getAsJsonObject();
            if (replyTo.equals(m.get("ReplyTo").getAsString())) return m;
        }
        return null;
    }

    /**
     * Calls getView for every adapter position with no recycled view, so rows that are off screen
     * are included too.
     */
    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) s.append(texts(list.getAdapter().getView(i, null, list)));
        return s.toString();
    }

    /** The texts shown under a view, in order, each followed by '|'. */
    private static String texts(View v) {
        // A TextView counts only when it is VISIBLE and has text, so GONE or INVISIBLE labels add
        // nothing. The trailing '|' keeps neighbouring texts apart, for example "Centro|Zona
        // Sul|".
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + "|" : "";
        StringBuilder s = new StringBuilder();
        // Recurses depth-first in child order, so the result follows layout order. Views that are
        // neither TextView nor ViewGroup contribute an empty string.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }
}
