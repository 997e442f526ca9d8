/*
 * Checks occurrence rules that need no full journey. These are the mapping from status id to
 * status and colour, the status and time a list row shows, and an unknown occurrence or one whose
 * chat is not stored. Also covered are when an occurrence has a new response and the date order of
 * chat messages. Most checks build models and adapters directly, and only the second test walks
 * the screens.
 */
package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.models.OccurrenceStatus.*;
import static cc.brilavel.customer.Journeys.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.activities.OccurrenceChatActivity_;
import cc.brilavel.customer.activities.OccurrenceListActivity_;
import cc.brilavel.customer.adapters.MessagesAdapter;
import cc.brilavel.customer.adapters.OccurrencesAdapter;
import cc.brilavel.customer.models.Chat;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Message;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.models.OccurrenceStatus;
import cc.brilavel.customer.models.Searchable;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;

import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs on AppTestRunner, so Android resources and RuntimeEnvironment are available.
 */
@RunWith(AppTestRunner.class)
public class OccurrenceRulesTest {
    @Test
    public void statusIdsMapToStatusColourAndListState() {
        Context c = RuntimeEnvironment.getApplication();
        // Ids 1 to 6 map in order. Both 99 and 7 map to Cancelled.
        int[] ids = {1, 2, 3, 4, 5, 6, 99, 7};
        OccurrenceStatus[] statuses = {Sent, Processing, ScheduleRequired, Scheduled, Solved, Complete, Cancelled, Cancelled};
        int[] colours = {R.color.occurrence_idle, R.color.occurrence_pending, R.color.occurrence_pending, R.color.occurrence_resolved,
                R.color.occurrence_resolved, R.color.occurrence_ok, R.color.occurrence_error, R.color.occurrence_error};
        for (int i = 0; i < ids.length; i++) {
            assertSame(statuses[i], getById(ids[i]));
            // Colours are compared as resolved values, not resource ids.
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
        // After persisted, the same adapter redraws the row as Sent with the circle icon instead
        // of the clock.
        o.persisted();
        row = adapter.getView(0, null, new FrameLayout(c)).findViewById(R.id.status);
        assertEquals(Sent.getName(), text(row, R.id.description));
        assertEquals(c.getString(R.string.icon_circle), text(row, R.id.icon));
        // A recycled row shows no time for an occurrence without a chat.
        chat.LastMessage = new Date();
        // This row is first drawn with a chat that has LastMessage set, then reused for an
        // occurrence without a chat. The empty time proves the old time is cleared.
        View reused = adapter.getView(0, null, new FrameLayout(c));
        Occurrence noChat = new Occurrence(chat, "Porta", false);
        noChat.Chat = null;
        new OccurrencesAdapter(c, Arrays.asList(noChat)).getView(0, reused, new FrameLayout(c));
        assertEquals("", text(reused, R.id.time));
    }

    @Test
    public void anUnknownOccurrenceLeadsBackToTheListAndOneWithoutAStoredChatStillTakesMessages() throws Exception {
        signUpAndLogIn("526.018.159-06", "(11) 92014-0001");
        Vehicle vehicle = addVehicle("Uno Way 1.0");
        Intent toChat = new Intent(RuntimeEnvironment.getApplication(), OccurrenceChatActivity_.class);
        OccurrenceChatActivity_ chat = open(OccurrenceChatActivity_.class,
                toChat.putExtra(Constants.Arguments.OCCURRENCE_ID, UUID.randomUUID().toString()));
        // An unknown occurrence id finishes the chat at once, and the next screen must be the
        // list.
        assertTrue(chat.isFinishing());
        next(chat, OccurrenceListActivity_.class);

        Chat unstored = new Chat();
        unstored.autoFill();
        Occurrence occurrence = new Occurrence(unstored, "Freio", false);
        occurrence.VehicleId = vehicle.Id;
        // Prepended and indexed, so the chat activity can find the occurrence by id.
        vehicle.Occurrence.prepend(occurrence);
        Customer.updateIndex();
        // Dropping the chat from the store leaves only the occurrence holding it. Sending must
        // still add the one bubble.
        Searchable.getAll(Chat.class).remove(unstored.Id);
        chat = open(OccurrenceChatActivity_.class, toChat.putExtra(Constants.Arguments.OCCURRENCE_ID, occurrence.Id.toString()));
        type(chat, R.id.message, "Alguém?");
        chat.findViewById(R.id.sendMessage).performClick();
        assertEquals(1, ((ListView) chat.findViewById(R.id.chatMessagesContainer)).getAdapter().getCount());
    }

    @Test
    public void aNewResponseIsTheLatestUnreadAnswerOfAnOpenOccurrenceAndMessagesKeepDateOrder() {
        Customer me = new Customer();
        me.Id = UUID.randomUUID();
        // Logging in as this customer makes messages from me.Id count as the customer's own, never
        // as responses.
        Customer.login(me);
        UUID agent = UUID.randomUUID();
        Chat chat = new Chat();
        chat.autoFill();
        chat.addOrUpdate();
        Occurrence o = new Occurrence(chat, "Freio", false);
        assertFalse(o.haveNewResponse());

        Message mine = message(chat, me.Id, 0);
        assertFalse(o.haveNewResponse());
        // The later answer (+120 s) is added before the earlier one (+60 s) to test ordering.
        Message later = message(chat, agent, 120);
        Message earlier = message(chat, agent, 60);
        // Arriving out of order, they are kept in date order; the newest unread answer is the new response.
        assertEquals(Arrays.asList(mine, earlier, later), chat.Message);
        assertTrue(o.haveNewResponse());
        // The latest unread answer is returned. Once it is marked read, the next older unread one
        // takes its place.
        assertSame(later, chat.lastNotReadResponse());
        later.ReadByCustomer = new Date();
        assertSame(earlier, chat.lastNotReadResponse());
        earlier.ReadByCustomer = new Date();
        assertFalse(o.haveNewResponse());

        Message unread = new Message(chat.Id, agent, "Peça chegou", null);
        // Dated 30 s after the customer's message, so it sorts between mine (0 s) and earlier (60
        // s).
        unread.DateCreated = new Date(mine.DateCreated.getTime() + 30000);
        chat.tryAppendMessage(unread);
        // The second append of the same message is ignored, leaving four messages.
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
        // Without a chat there is nothing to answer, so there is no new response.
        o.Chat = null;
        assertFalse(o.haveNewResponse());
        // The dealer's internal note takes a row that shows nothing.
        Message note = new Message(chat.Id, agent, "Nota", null, true, false);
        Context c = RuntimeEnvironment.getApplication();
        // The row for the note must still be created, not null.
        assertNotNull(new MessagesAdapter(c, Arrays.asList(note)).getView(0, null, new FrameLayout(c)));
        // With no status id, as the server takes it, the occurrence shows as sent.
        o.OccurrenceStatusId = null;
        assertSame(Sent, o.getOccurrenceStatus());
    }

    /**
     * Dates are a fixed base plus the given seconds, so order depends only on the offset.
     * addOrUpdate is what places the message into chat.Message.
     */
    static Message message(Chat chat, UUID account, int seconds) {
        Message m = new Message(chat.Id, account, "m" + seconds, null);
        m.DateCreated = new Date(1500000000000L + seconds * 1000L);
        m.addOrUpdate();
        return m;
    }
}
