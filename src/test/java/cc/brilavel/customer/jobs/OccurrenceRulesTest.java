package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.models.OccurrenceStatus.*;
import static cc.brilavel.customer.Journeys.text;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.adapters.OccurrencesAdapter;
import cc.brilavel.customer.models.Chat;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Message;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.models.OccurrenceStatus;
import cc.brilavel.enzofiat.R;

import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class OccurrenceRulesTest {
    @Test
    public void statusIdsMapToStatusColourAndListState() {
        Context c = RuntimeEnvironment.getApplication();
        int[] ids = {1, 2, 3, 4, 5, 6, 99, 7};
        OccurrenceStatus[] statuses = {Sent, Processing, ScheduleRequired, Scheduled, Solved, Complete, Cancelled, Cancelled};
        int[] colours = {R.color.occurrence_idle, R.color.occurrence_pending, R.color.occurrence_pending, R.color.occurrence_resolved,
                R.color.occurrence_resolved, R.color.occurrence_ok, R.color.occurrence_error, R.color.occurrence_error};
        for (int i = 0; i < ids.length; i++) {
            assertSame(statuses[i], getById(ids[i]));
            assertEquals(c.getResources().getColor(colours[i]), getById(ids[i]).getIconColor());
        }
        assertEquals(c.getString(R.string.status_scheduleRequired), ScheduleRequired.getName());

        // On the list, a new occurrence shows as sending until the server takes it, then as sent.
        Chat chat = new Chat();
        chat.autoFill();
        Occurrence o = new Occurrence(chat, "Freio", false);
        OccurrencesAdapter adapter = new OccurrencesAdapter(c, Arrays.asList(o));
        View row = adapter.getView(0, null, new FrameLayout(c)).findViewById(R.id.status);
        assertEquals(c.getString(R.string.status_sending), text(row, R.id.description));
        assertEquals(c.getString(R.string.icon_clock), text(row, R.id.icon));
        o.persisted();
        row = adapter.getView(0, null, new FrameLayout(c)).findViewById(R.id.status);
        assertEquals(Sent.getName(), text(row, R.id.description));
        assertEquals(c.getString(R.string.icon_circle), text(row, R.id.icon));
    }

    @Test
    public void aNewResponseIsTheLatestUnreadAnswerOfAnOpenOccurrenceAndMessagesKeepDateOrder() {
        Customer me = new Customer();
        me.Id = UUID.randomUUID();
        Customer.login(me);
        UUID agent = UUID.randomUUID();
        Chat chat = new Chat();
        chat.autoFill();
        chat.addOrUpdate();
        Occurrence o = new Occurrence(chat, "Freio", false);
        assertFalse(o.haveNewResponse());

        Message mine = message(chat, me.Id, 0);
        assertFalse(o.haveNewResponse());
        Message later = message(chat, agent, 120);
        Message earlier = message(chat, agent, 60);
        // Arriving out of order, they are kept in date order; the newest unread answer is the new response.
        assertEquals(Arrays.asList(mine, earlier, later), chat.Message);
        assertTrue(o.haveNewResponse());
        assertSame(later, chat.lastNotReadResponse());
        later.ReadByCustomer = new Date();
        assertSame(earlier, chat.lastNotReadResponse());
        earlier.ReadByCustomer = new Date();
        assertFalse(o.haveNewResponse());

        Message unread = new Message(chat.Id, agent, "Peça chegou", null);
        unread.DateCreated = new Date(mine.DateCreated.getTime() + 30000);
        chat.tryAppendMessage(unread);
        chat.tryAppendMessage(unread);
        assertEquals(Arrays.asList(mine, unread, earlier, later), chat.Message);
        assertTrue(o.haveNewResponse());
        // Solved, complete or cancelled occurrences report no new response.
        for (OccurrenceStatus s : new OccurrenceStatus[]{Solved, Complete, Cancelled}) {
            o.OccurrenceStatusId = s.Id;
            assertFalse(o.haveNewResponse());
        }
        o.OccurrenceStatusId = Scheduled.Id;
        assertTrue(o.haveNewResponse());
        o.Chat = null;
        assertFalse(o.haveNewResponse());
        // With no status id, as the server takes it, the occurrence shows as sent.
        o.OccurrenceStatusId = null;
        assertSame(Sent, o.getOccurrenceStatus());
    }

    static Message message(Chat chat, UUID account, int seconds) {
        Message m = new Message(chat.Id, account, "m" + seconds, null);
        m.DateCreated = new Date(1500000000000L + seconds * 1000L);
        m.addOrUpdate();
        return m;
    }
}
