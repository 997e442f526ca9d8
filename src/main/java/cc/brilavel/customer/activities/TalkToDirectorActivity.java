/*
 * Lets the customer email the dealer's director: the form starts with the customer's email, is
 * validated, then becomes an Email sent in the background. The message goes From a fixed director
 * address in resources To the dealer's DirectorEmail, with the customer's typed email as ReplyTo.
 * success toasts and opens the main screen; failure toasts and leaves the form enabled for a
 * retry.
 */
package cc.brilavel.customer.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.output.Email;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Toaster;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public class TalkToDirectorActivity extends CompactTopActivity {

    @ViewById LinearLayout loadingLayer;
    @ViewById EditText subject;
    @ViewById EditText body;
    @ViewById EditText email;

    @Override
    protected void renderContent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_talk_to_director);
        Fabric.with(this, new Crashlytics());
    }

    @AfterViews void fillEmailField() {
        // Runs after view injection, so the email field exists; the user may overwrite the
        // prefilled address, which becomes the reply-to.
        email.setText(Customer.getInstance().Email);
    }

    @Click void sendMessage() {

        if(isValidForm()) {

            // A fixed prefix from resources is placed before the trimmed subject.
            String emailSubject = getString(R.string.dealer_subjectValue) + subject.getText().toString().trim();
            String emailBody    = body.getText().toString().trim();
            String from         = getString(R.string.dealer_directorMail);
            String replyTo      = email.getText().toString().trim();
            String to           = Customer.getInstance().Dealer.DirectorEmail;

            Email emailToSend = new Email();
            emailToSend.From    = from;
            emailToSend.To      = to;
            emailToSend.ReplyTo = replyTo;
            emailToSend.Subject = emailSubject;
            // The template gets, in order, the account name, the current vehicle's model name and
            // the trimmed body, so a current vehicle with a Model is required here.
            emailToSend.Body   = String.format(
                    getString(R.string.talkToDirector_emailTemplate),
                    Customer.getInstance().Account.Name,
                    Customer.getInstance().getVehicle().Model.FullName,
                    emailBody
            );

            sendMail(emailToSend);
        }
    }

    @Background void sendMail(Email email) {
        try {
            showLoadingLayer();
            API.mailer.send(email);
            success();
        }
        catch (Exception e) {
            failure();
        }
    }

    @UiThread void success() {
        hideLoadingLayer();
        Toaster.show(getString(R.string.dealer_messageSendSuccess));
        goToActivity(MainActivity_.class);
    }

    @UiThread void failure() {
        hideLoadingLayer();
        Toaster.show(getString(R.string.dealer_messageSendFailure));
    }

    /**
     * Checks subject, then body, then email, toasting only the first problem: the subject needs 3
     * trimmed characters and the body 10, so "Hello" as a body fails. The email pattern is the
     * same one used at sign-up.
     */
    private boolean isValidForm() {

        boolean formIsValid = false;
        String subjectValue = subject.getText().toString().trim();
        String bodyValue    = body.getText().toString().trim();
        String emailValue   = email.getText().toString().trim();

        if(subjectValue.length() < 3)
            Toaster.show(R.string.talkToDirector_missingSubject);
        else if (bodyValue.length() < 10)
            Toaster.show(R.string.talkToDirector_missingBody);
        else if (!emailValue.matches("^[a-zA-Z0-9-_.]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$"))
            Toaster.show(R.string.login_invalidEmail);
        else
            formIsValid = true;

        return formIsValid;
    }

    @UiThread void showLoadingLayer() {
        loadingLayer.setVisibility(View.VISIBLE);
        subject.setEnabled(false);
        body.setEnabled(false);
        email.setEnabled(false);
    }

    @UiThread void hideLoadingLayer() {
        loadingLayer.setVisibility(View.GONE);
        subject.setEnabled(true);
        body.setEnabled(true);
        email.setEnabled(true);
    }
}
