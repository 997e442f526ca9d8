/*
 * Drives the app end to end under Robolectric against a DealerServer, as a signed-up customer with
 * one vehicle. The first test opens an occurrence through the list and create screens and chats in
 * it. It backdates the occurrence so OccurrenceEnsureJob pushes it again, then has the dealer
 * answer and change its status, and follows the reply to the chat, the list row and a main-screen
 * card that reading removes. The second test sends photos from the camera, the gallery and another
 * app's share into one chat, surviving activity recreation. Every server-side step is awaited with
 * waitFor before its effects are asserted.
 */
package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.AppTestRunner.waitFor;
import static cc.brilavel.customer.Journeys.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupMenu;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.brilavel.customer.API;
import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.customer.activities.OccurrenceChatActivity_;
import cc.brilavel.customer.activities.OccurrenceCreateActivity_;
import cc.brilavel.customer.activities.OccurrenceImageReceivedActivity_;
import cc.brilavel.customer.activities.OccurrenceListActivity_;
import cc.brilavel.customer.activities.RouterActivity;
import cc.brilavel.customer.cards.OccurrenceCard;
import cc.brilavel.customer.models.Message;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.models.OccurrenceStatus;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.scheduling.triggers.OccurrenceEnsureJob;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Period;

import dealerserver.DealerServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Date;

import org.apache.commons.io.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs on AppTestRunner, whose waitFor polls until a condition holds.
 */
@RunWith(AppTestRunner.class)
public class OccurrenceJobTest {
    @Test
    public void anOccurrenceIsOpenedChattedAnsweredReadAndItsStatusFollowed() throws Exception {
        // Each test signs up its own customer with distinct identifiers, so the two tests do not
        // share occurrences on the server.
        signUpAndLogIn("864.542.841-58", "(11) 92004-0003");
        final Vehicle vehicle = addVehicle("Strada Freedom 1.3");
        OccurrenceListActivity_ list = open(OccurrenceListActivity_.class, null);
        TextView empty = (TextView) list.findViewById(R.id.emptyListMessage);
        assertEquals(list.getString(R.string.occurrence_emptyList), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty-list message must show before the first occurrence exists.
        list.findViewById(R.id.newOccurrence).performClick();

        OccurrenceCreateActivity_ create = open(OccurrenceCreateActivity_.class, next(list, OccurrenceCreateActivity_.class));
        // A padded two-letter subject is refused with the missing-subject toast. The second save
        // then shows the subject is checked before the description.
        type(create, R.id.subject, " ab ");
        create.findViewById(R.id.saveOccurrence).performClick();
        assertEquals(create.getString(R.string.occurrence_missingSubject), ShadowToast.getTextOfLatestToast());
        type(create, R.id.subject, "Barulho no freio");
        create.findViewById(R.id.saveOccurrence).performClick();
        assertEquals(create.getString(R.string.occurrence_missingDescription), ShadowToast.getTextOfLatestToast());
        // Neither refused save stores anything on the vehicle.
        assertTrue(vehicle.Occurrence.isEmpty());
        type(create, R.id.description, "Range ao frear em descidas");
        create.findViewById(R.id.saveOccurrence).performClick();
        list = open(OccurrenceListActivity_.class, next(create, OccurrenceListActivity_.class));
        // The new occurrence is the vehicle's first. Waiting for LocalOnly to clear means the
        // server has taken it, and idle lets the list redraw before its rows are read.
        final Occurrence occurrence = vehicle.Occurrence.get(0);
        waitFor(() -> !occurrence.LocalOnly);
        idle();
        ListView rows = (ListView) list.findViewById(R.id.occurrencesList);
        assertEquals("Barulho no freio", text(rows.getChildAt(0), R.id.title));
        // Once the server holds it, the row's status view reads Sent.
        assertEquals(OccurrenceStatus.Sent.getName(), text(rows.getChildAt(0).findViewById(R.id.status), R.id.description));

        rows.getChildAt(0).performClick();
        OccurrenceChatActivity_ chat = open(OccurrenceChatActivity_.class, next(list, OccurrenceChatActivity_.class));
        ListView bubbles = (ListView) chat.findViewById(R.id.chatMessagesContainer);
        // The chat opens with one bubble already, before the customer types.
        assertEquals(1, bubbles.getAdapter().getCount());
        type(chat, R.id.message, "Pode ser a pastilha?");
        chat.findViewById(R.id.sendMessage).performClick();
        assertEquals(2, bubbles.getAdapter().getCount());
        // Index 1 is the customer's own message, awaited until the server stores it.
        final Message mine = occurrence.Chat.Message.get(1);
        waitFor(() -> !mine.LocalOnly);

        // Unanswered for over two days, OccurrenceEnsureJob pushes it again.
        final Date created = new Date(occurrence.DateCreated.getTime() - Period.days(3));
        // Three days back is past the two-day limit named above.
        occurrence.DateCreated = created;
        new OccurrenceEnsureJob().start();
        // Compares whole seconds, so sub-second loss in the stored date cannot keep the wait from
        // ending. The server's copy carrying the backdated date shows the job pushed it again.
        waitFor(() -> API.occurrence.getOccurrences(false).get(0).DateCreated.getTime() / 1000 == created.getTime() / 1000);

        // The dealer answers and changes the status: the syncs bring the other side's bubble, the
        // status on the list, and a card on the main screen.
        DealerServer.staff().answerOccurrence(occurrence.Id.toString(), "Traga o carro amanhã");
        DealerServer.staff().setOccurrenceStatus(occurrence.Id.toString(), OccurrenceStatus.ScheduleRequired.Id);
        // One pull must bring both the dealer's answer and the new status. The wait also needs the
        // sync to be finished, not just the third message to be present.
        SyncManager.getUpdates();
        waitFor(() -> occurrence.Chat.Message.size() == 3 && !SyncManager.isBusy());
        idle();
        assertEquals(3, bubbles.getAdapter().getCount());
        View reply = bubbles.getAdapter().getView(2, null, bubbles);
        assertEquals("Traga o carro amanhã", text(reply, R.id.message_content));
        // A bubble from the other side carries no sync icon.
        assertNull(reply.findViewById(R.id.syncIcon));
        final Message answer = occurrence.Chat.Message.get(2);
        // The list opened earlier still shows the row and must reflect the new status.
        assertEquals(OccurrenceStatus.ScheduleRequired.getName(), text(rows.getChildAt(0).findViewById(R.id.status), R.id.description));

        // Tapping the card opens the chat, which logs the reply as read; then the card is gone.
        MainActivity_ main = open(MainActivity_.class, null);
        ListView cards = (ListView) main.findViewById(R.id.routinesList);
        // Returns −1 when the main screen holds no occurrence card.
        int card = occurrenceCard(cards);
        assertTrue(card >= 0);
        cards.getAdapter().getView(card, null, cards).performClick();
        open(OccurrenceChatActivity_.class, next(main, OccurrenceChatActivity_.class));
        // The read mark is checked locally first, then on the server. Fetching since the epoch
        // returns every message.
        waitFor(() -> answer.ReadByCustomer != null);
        waitFor(() -> {
            for (Message m : API.message.getMessages("1970-01-01T00:00:00+0000"))
                if (m.Id.equals(answer.Id)) return m.ReadByCustomer != null;
            return false;
        });
        main = open(MainActivity_.class, null);
        // With the reply read, a freshly opened main screen shows no occurrence card.
        assertEquals(-1, occurrenceCard((ListView) main.findViewById(R.id.routinesList)));
    }

    @Test
    public void photosFromCameraOrGalleryAndImagesSharedByOtherAppsGoToTheChat() throws Exception {
        signUpAndLogIn("217.533.772-34", "(11) 92004-0004");
        Vehicle vehicle = addVehicle("Uno Way 1.0");
        OccurrenceCreateActivity_ create = open(OccurrenceCreateActivity_.class, null);
        type(create, R.id.subject, "Risco na porta");
        type(create, R.id.description, "Veio riscado da revisão");
        create.findViewById(R.id.saveOccurrence).performClick();
        final Occurrence occurrence = vehicle.Occurrence.get(0);
        waitFor(() -> !occurrence.LocalOnly);
        // The same intent is reused below to recreate the chat, so the occurrence id extra must
        // survive.
        Intent toChat = new Intent(RuntimeEnvironment.getApplication(), OccurrenceChatActivity_.class)
                .putExtra(Constants.Arguments.OCCURRENCE_ID, occurrence.Id.toString());
        // The controller is kept so the chat can be saved and destroyed as Android would while the
        // camera is open.
        ActivityController<OccurrenceChatActivity_> opened = Robolectric.buildActivity(OccurrenceChatActivity_.class, toChat).setup();
        OccurrenceChatActivity_ chat = opened.get();

        // At targetSdk 22 Android hands the camera's file to the media scanner, which Robolectric lacks: a small one.
        final String[] scanned = new String[1];
        // call records the file path the app hands over and answers with a fixed media Uri. The
        // other methods are inert stubs, and call is the only one the test relies on.
        ContentProvider scanner = new ContentProvider() {
            @Override public Bundle call(String method, String path, Bundle extras) {
                scanned[0] = path;
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/3"));
                return out;
            }
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        scanner.attachInfo(RuntimeEnvironment.getApplication(), media);
        // Must be registered before the camera is started, since the path is captured during that
        // start.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, scanner);
        IntentForResult camera = attach(chat, R.id.photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writes the bytes the camera would have saved to the captured path, so the attachment can
        // be checked by content later.
        FileUtils.writeByteArrayToFile(new File(scanned[0]), "camera".getBytes());
        // Android may end the chat while the camera is open; the one it recreates takes the photo.
        Bundle saved = new Bundle();
        // The state is saved before destroy, and the new chat is built from that bundle. The photo
        // path must therefore come from saved state, not from the old instance.
        opened.saveInstanceState(saved).pause().stop().destroy();
        chat = Robolectric.buildActivity(OccurrenceChatActivity_.class, toChat).setup(saved).get();
        // The result carries no data intent, so the recreated chat has to find the photo from what
        // it restored.
        shadowOf(chat).callOnActivityResult(123, Activity.RESULT_OK, null);

        IntentForResult gallery = attach(chat, R.id.galery);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Registers the stream first, so reading the picked Uri yields "gallery".
        Uri picked = image("content://media/external/images/media/7", "gallery");
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // Shared from another app: the router hands it to the occurrence picker, then to the chosen chat.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, image("content://other.app/images/9", "shared"));
        // The share goes through RouterActivity, which must lead to the occurrence picker.
        RouterActivity router = open(RouterActivity.class, send);
        OccurrenceImageReceivedActivity_ received = open(OccurrenceImageReceivedActivity_.class, next(router, OccurrenceImageReceivedActivity_.class));
        // Idle lets the picker list its occurrences before the first row is tapped.
        idle();
        ((ListView) received.findViewById(R.id.occurrenceList)).getChildAt(0).performClick();
        confirm(received, "confirmOccurrence");
        // A rotation recreates the chat from the same extras; the image is sent once.
        Robolectric.buildActivity(OccurrenceChatActivity_.class, next(received, OccurrenceChatActivity_.class)).setup().recreate();

        // Index 0 is the chat's first message, which has no attachment, so the loop starts at 1.
        String[] expected = {null, "camera", "gallery", "shared"};
        assertEquals(4, occurrence.Chat.Message.size());
        for (int i = 1; i < 4; i++) {
            final Message m = occurrence.Chat.Message.get(i);
            assertTrue(m.hasAttachment());
            assertEquals(expected[i], FileUtils.readFileToString(m.getAttachment(), "UTF-8"));
            waitFor(() -> !m.LocalOnly);
        }
        // Exactly three attachments on the server show that none was duplicated by the
        // recreations.
        int attached = 0;
        for (Message m : API.message.getMessages("1970-01-01T00:00:00+0000")) if (m.hasAttachment()) attached++;
        assertEquals(3, attached);
    }

    /**
     * Taps attach, invokes the given item of the most recent popup menu through its listener, and
     * returns the activity the chat then started for a result.
     */
    static IntentForResult attach(OccurrenceChatActivity_ chat, int item) {
        chat.findViewById(R.id.attach).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /**
     * Registers the content under the Uri with the shadow resolver, so the app reads those bytes
     * when it opens the Uri.
     */
    static Uri image(String uri, String content) {
        Uri u = Uri.parse(uri);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(u, new ByteArrayInputStream(content.getBytes()));
        return u;
    }

    /**
     * Checks items by type, so it needs no knowledge of the card order.
     */
    static int occurrenceCard(ListView cards) {
        for (int i = 0; i < cards.getAdapter().getCount(); i++)
            if (cards.getAdapter().getItem(i) instanceof OccurrenceCard) return i;
        return -1;
    }

}
