/*
 * Builds a new occurrence from a subject and a description and hands it to sync. The occurrence
 * gets a new chat whose first and only message is the description, sent by the current customer.
 * On save, the occurrence goes to the front of the current vehicle's list, is pushed through
 * SyncManager, and the screen returns to the list. When validation fails, a toast explains why and
 * the user stays on the form.
 */
package cc.brilavel.customer.activities;

import android.os.Bundle;
import android.widget.EditText;

import cc.brilavel.customer.models.Chat;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Message;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Toaster;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class OccurrenceCreateActivity extends CompactTopActivity {

    @ViewById
    EditText subject, description;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle, R.layout.activity_occurrence_create);
        Fabric.with(this, new Crashlytics());
    }

    @Override
    public void onBackPressed() {
        goToActivity(OccurrenceListActivity_.class);
    }

    @Override
    protected void renderContent() {
        // Method intentionally left empty
    }

    @Click
    void saveOccurrence() {
        // Null means validation failed and the toast is already shown, so nothing is saved and the
        // form stays open.
        Occurrence occurrence = this.createOccurrenceObject();

        if(occurrence != null) {
            // Prepended so the newest occurrence comes first in the vehicle's list.
            Customer.getInstance().getVehicle().Occurrence.prepend(occurrence);

            SyncManager.push(occurrence);

            goToActivity(OccurrenceListActivity_.class);
        }
    }

    private Occurrence createOccurrenceObject() {

        Occurrence occurrence = null;
        // Both values are trimmed before validation, so "  ab " counts as 2 characters and fails.
        String subject = this.subject.getText().toString().trim();
        String description = this.description.getText().toString().trim();

        if(this.validate(subject, description)) {
            // Creating the chat
            Chat chat = new Chat();
            chat.autoFill();

            // Creating the message
            Message message = new Message(chat.Id, Customer.getInstance().Account.Id,
                    description, null);
            // The chat's last-message time is the creation time of its opening message.
            chat.LastMessage = message.DateCreated;

            // Adding message to the chat
            chat.Message = new Centipede<Message>();
            chat.Message.append(message);

            occurrence = new Occurrence(chat, subject, false);
        }

        return occurrence;
    }

    private boolean validate(String subject, String description) {
        boolean result = false;

        // The subject is checked first, so only one toast appears even when both fields are too
        // short.
        if(subject.length() < 3) {
            Toaster.show(R.string.occurrence_missingSubject);
        } else if(description.length() < 3) {
            Toaster.show(R.string.occurrence_missingDescription);
        } else {
            result = true;
        }

        return result;
    }
}
