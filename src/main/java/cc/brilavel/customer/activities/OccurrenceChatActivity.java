/*
 * Shows the chat of one occurrence and sends text and image messages into it. getOccurrence
 * resolves the occurrence from the extras, and the view callbacks then fill in the header and bind
 * the message list. Every outgoing message takes the same path: it is added to the adapter and
 * then passed to SyncManager.push. Images arrive in three ways: a camera capture (request 123), a
 * gallery pick (request 124), or a shared file path given as an extra. The static isVisible flag,
 * showMessages and getChatId let other code see whether a chat is on screen and refresh its list
 * from any thread.
 */
package cc.brilavel.customer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.adapters.MessagesAdapter;
import cc.brilavel.customer.models.Chat;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Message;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.models.Searchable;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Console;
import cc.brilavel.silvertape.ViewMagics;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.io.FileUtils;

/**
 * AndroidAnnotations generates the OccurrenceChatActivity_ subclass, which injects the extras,
 * views and saved state and wires the annotated callbacks, so the activity must be started through
 * that subclass.
 */
@EActivity
public class OccurrenceChatActivity extends CompactTopActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Holds the occurrence's UUID as a string; when it is null or empty, getOccurrence sends the
     * user to the occurrence list.
     */
    @Extra("arg_occurrenceId")
    String occurrenceId;

    /**
     * Looked up in getOccurrence; setTopInfo, renderMessageCollection and the send paths read it
     * without a null check.
     */
    Occurrence occurrence;
    MessagesAdapter messagesAdapter;
    /**
     * Static, so it is shared by every instance; it is true between onResume (or view setup) and
     * onPause or onDestroy.
     */
    private static boolean isVisible = false;
    /**
     * Holds either the shared media path from the extra or the output path of the last camera
     * capture; saving it with instance state lets the capture result find its file after the
     * activity is recreated.
     */
    @Extra("arg_mediaPath")
    @InstanceState
    String filePath;
    @InstanceState
    boolean receivedMediaSent;

    @ViewById
    View attach, chatTopContainer;
    @ViewById
    EditText message;
    @ViewById
    ListView chatMessagesContainer;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle, R.layout.activity_occurrence_chat);
        Fabric.with(this, new Crashlytics());
        // Runs on a background thread because of @Background, so the stored chat is refreshed
        // without blocking onCreate.
        readAll();
    }

    @Background
    protected void readAll() {
        // Any failure, including an occurrence that was never found, is swallowed, and the list
        // keeps what is already stored.
        try {
            // All messages for this chat
            occurrence.Chat.readAll();
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    protected void onVehicleChanged() {
        // The occurrence belongs to one vehicle, so a vehicle change leaves this chat for the
        // list.
        goToActivity(OccurrenceListActivity_.class);
    }

    @Override
    protected void renderContent() {
        // Method intentionally left empty
    }

    @Override
    protected void onResume() {
        isVisible = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isVisible = false;
        super.onPause();
    }

    @Override
    public void onDestroy (){
        isVisible = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        // Screens that opened the chat with arg_callHome set to true return to MainActivity; all
        // others return to the occurrence list.
        if(getIntent().getExtras().getBoolean("arg_callHome")) {
            goToActivity(MainActivity_.class);
        } else {
            goToActivity(OccurrenceListActivity_.class);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Returning false for unknown ids reports the click as unhandled.
        boolean result = true;

        switch (item.getItemId()){
            case R.id.photo:
                photoFromCamera();
                break;
            case R.id.galery:
                resourceFromGallery();
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @AfterExtras
    void getOccurrence() {
        if(occurrenceId != null && !occurrenceId.equals("")) {
            occurrence = Searchable.getById(
                    Occurrence.class, UUID.fromString(occurrenceId));
            // If no occurrence has this id, the screen opens the list and finishes, so the chat is
            // never shown without an occurrence.
            if(occurrence == null) {
                goToActivity(OccurrenceListActivity_.class);
                finish();
                return;
            }

            // Makes the occurrence's vehicle the current one, so screens reached from here show
            // that vehicle's data.
            if(!Vehicle.getCurrent().Id.equals(occurrence.VehicleId)) {
                Customer.getInstance().setVehicle(occurrence.VehicleId);
            }
        } else {
            goToActivity(OccurrenceListActivity_.class);
        }
    }

    @AfterViews
    void setVisible() {
        isVisible = true;
    }

    @AfterViews
    void setTopInfo() {
        String consultantName;

        ViewMagics viewMagics = ViewMagics.at(chatTopContainer).setTextFor(
                R.id.occurrenceTitle, occurrence.Subject);

        if(occurrence.Agent == null) {
            consultantName = Brilavel.getCurrentContext().getString(R.string.occurrence_noConsultantShort);
        } else {
            consultantName = occurrence.Agent.Account.getShortName();
        }

        viewMagics.find(R.id.consultant).setTextFor(R.id.icon, Brilavel.getCurrentContext().
                getString(R.string.icon_person)).setTextFor(R.id.description, consultantName);

        // Status
        if(occurrence.LocalOnly) {
            viewMagics.find(R.id.status).setTextFor(R.id.icon, Brilavel.getCurrentContext().
                    getString(R.string.icon_clock)).setTextColorFor(R.id.icon, occurrence.
                    getOccurrenceStatus().getIconColor()).setTextFor(R.id.description,
                    Brilavel.getCurrentContext().getString(R.string.status_sending));
        } else {
            viewMagics.find(R.id.status).setTextFor(R.id.icon, Brilavel.getCurrentContext().
                    getString(R.string.icon_circle)).setTextColorFor(R.id.icon, occurrence.
                    getOccurrenceStatus().getIconColor()).setTextFor(R.id.description,
                    occurrence.getOccurrenceStatus().getName());
        }
    }

    @AfterViews
    public void renderMessageCollection() {
        Chat chat = Searchable.getById(
                Chat.class, this.occurrence.ChatId);

        // If no stored chat matches, the list starts empty and still shows what is sent from here.
        if(chat != null) {
            this.messagesAdapter = new MessagesAdapter(this, chat.Message);
            this.chatMessagesContainer.setAdapter(this.messagesAdapter);
            // With normal transcript mode and stacking from the bottom, the list opens on the
            // newest messages and follows new ones while it is scrolled to the end.
            this.chatMessagesContainer.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
            this.chatMessagesContainer.setStackFromBottom(true);
        } else {
            this.messagesAdapter = new MessagesAdapter(this, new ArrayList<Message>());
            this.chatMessagesContainer.setAdapter(this.messagesAdapter);
        }
    }

    @Click
    void sendMessage() {
        Message message;
        // this.message is the text field, not the local Message variable of the same name.
        String messageContent = this.message.getText().toString();

        // Only an empty string is skipped; text is not trimmed, so a message of only spaces is
        // still sent.
        if(!messageContent.equals("")) {
            message = new Message(this.occurrence.ChatId,
                    Customer.getInstance().Account.Id,
                    messageContent, null);

            // Added before the push so it appears at once, whatever the sync result.
            this.messagesAdapter.add(message);

            SyncManager.push(message);

            this.message.setText("");
        }

    }

    @Click
    void attach() {
        // The menu is anchored to the attach button, and its items come back to onMenuItemClick.
        PopupMenu popupMenu = new PopupMenu(this, attach);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.getMenuInflater().inflate(R.menu.menu_chat_attachment, popupMenu.getMenu());
        popupMenu.show();
    }

    private void photoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The name is the current time in milliseconds plus .png, inside the app's external files
        // directory; the path is kept in filePath so onActivityResult can build the message once
        // the camera returns.
        filePath = getExternalFilesDir(null) + File.separator + System.currentTimeMillis() + ".png";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        startActivityForResult(intent, 123);
    }

    private void resourceFromGallery() {
        // The picked image comes back to onActivityResult under request code 124.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 124);
    }

    /**
     * A message carries its attachment as a File, so the image behind the uri is copied beside
     * the camera's photos first.
     */
    private void sendAttachment(Uri uri) {
        filePath = getExternalFilesDir(null) + File.separator + System.currentTimeMillis() + ".png";
        try {
            // On any failure to open or copy the source, the error is logged and no message is
            // created.
            FileUtils.copyInputStreamToFile(getContentResolver().openInputStream(uri), new File(filePath));
        } catch (Exception e) {
            Console.log(e.toString());
            return;
        }
        // createMessage uses the text field's current content as the caption and does not clear
        // the field.
        Message message = createMessage(new File(filePath));
        this.messagesAdapter.add(message);
        SyncManager.push(message);
    }

    /**
     * An image shared from another app arrives as arg_mediaPath, confirmed for this chat. It is
     * sent once, though the extras are read again each time the screen is recreated; a recreated
     * screen's filePath is the camera's, saved with its state, and is not sent here.
     */
    @AfterViews
    void sendReceivedMedia() {
        if(filePath != null && !receivedMediaSent) {
            sendAttachment(Uri.parse(filePath));
        }
        // The flag is set even when nothing was sent, so later recreations of the screen never
        // send a path from the extras.
        receivedMediaSent = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Message message;

        // Only a successful capture (123) or pick (124) creates a message.
        if(requestCode == 123 && resultCode == RESULT_OK) {
            // Uses the path that photoFromCamera stored before starting the capture.
            message = createMessage(new File(filePath));

            this.messagesAdapter.add(message);

            SyncManager.push(message);
        } else if(requestCode == 124 && resultCode == RESULT_OK) {
            sendAttachment(data.getData());
        }
    }

    /**
     * Every attachment message uses the same chat id and sender as text messages.
     */
    private Message createMessage(File attachment) {
        return new Message(this.occurrence.ChatId,
                Customer.getInstance().Account.Id,
                message.getText().toString(), attachment);
    }

    public void showMessages() {
        // Adapter changes must be announced on the UI thread, so this method can be called from
        // any thread.
        Brilavel.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Console.log(OccurrenceChatActivity.this.getString(R.string.console_occurrenceMessageUpdate));
                OccurrenceChatActivity.this.messagesAdapter.notifyDataSetChanged();
            }
        });
    }

    public static boolean isVisible() {
        return isVisible;
    }

    /**
     * Lets code outside the activity match incoming messages to the chat on screen.
     */
    public UUID getChatId() {
        return occurrence.ChatId;
    }
}
