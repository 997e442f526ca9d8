/*
 * Collects name, CPF, phone and email for a new customer account, checks them locally, asks the
 * user to confirm, then registers the customer with the server and requests an SMS code. Control
 * runs from register through isFormValid and a ConfirmDialog to signUpNow, then sendDataToServer.
 * Its create callback calls success, which calls requestAuthCode and opens either the SMS-waiting
 * screen or the login screen. showLoadingLayer disables the form before the request and
 * hideLoadingLayer re-enables it when a request fails or the code request returns, so the CPF and
 * phone read back in success still match what was sent.
 */
package cc.brilavel.customer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.dialogs.AlertDialog;
import cc.brilavel.customer.activities.dialogs.ConfirmDialog;
import cc.brilavel.customer.models.Account;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.CustomerPhone;
import cc.brilavel.customer.models.Individual;
import cc.brilavel.customer.models.output.CustomerExpanded;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.AnimateActivityTransition;
import cc.brilavel.silvertape.NetworkUtilities;
import cc.brilavel.silvertape.Toaster;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity
public class SignUpActivity extends Activity {

    @ViewById LinearLayout loadingLayer;
    @ViewById EditText name;
    @ViewById EditText cpf;
    @ViewById EditText phone;
    @ViewById EditText email;
    /**
     * Login and phone passed in by the starting screen; they only prefill the cpf and phone
     * fields.
     */
    String loginStr;
    String phoneStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AnimateActivityTransition.Default(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        Fabric.with(this, new Crashlytics());

        // Requires extras: getExtras() returns null when the intent carries none, and these calls
        // would then throw.
        loginStr = getIntent().getExtras().getString("login");
        phoneStr = getIntent().getExtras().getString("phone");

        cpf.setText(loginStr);
        phone.setText(phoneStr);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        goToActivity(LoginActivity_.class);
    }

    @Click void cancel() {
        goToActivity(LoginActivity_.class);
    }

    //region SIGN UP

    @Click void register() {

        // Stops quietly here because isFormValid has already shown a toast or dialog for the first
        // failing check.
        if (!isFormValid())
            return;

        new ConfirmDialog()
                .setTitle(getString(R.string.signup_isDataCorrect))
                .setContentText(getFormInformation())
                .setConfirmButtonText(getString(R.string.signup_dialogConfirm))
                .setCancelButtonText(getString(R.string.signup_dialogCancel))
                .setActions(new ConfirmDialog.DialogActions() {
                    @Override
                    public void confirm() {
                        // Only confirmation proceeds; cancel leaves the form as it is for editing.
                        signUpNow();
                    }

                    @Override
                    public void cancel() {}
                })
                .show(getFragmentManager(), "confirmSignUp");
    }

    @Background void sendDataToServer(CustomerExpanded customerData) {

        // Inside the anonymous Callback an unqualified success() would resolve to the callback's
        // own two-argument success, so the activity is captured to reach its own success().
        final SignUpActivity activity = this;
        API.customer.create(customerData, new Callback<Boolean>() {
            @Override
            public void success(Boolean aBoolean, Response response) {
                // The Boolean from create is not inspected; any successful response moves on to
                // requesting the auth code, with the loading layer still shown.
                activity.success();
            }

            @Override
            public void failure(RetrofitError error) {
                // hideLoadingLayer is @UiThread, so it reaches the main thread whichever thread
                // delivers this callback; the form is re-enabled for another attempt.
                hideLoadingLayer();
                Toaster.show(R.string.exception_cantConnectAPI);
            }
        });
    }

    /**
     * Disables every input while a request runs; hideLoadingLayer undoes exactly these steps.
     */
    @UiThread void showLoadingLayer() {
        loadingLayer.setVisibility(View.VISIBLE);
        name.setEnabled(false);
        cpf.setEnabled(false);
        phone.setEnabled(false);
        email.setEnabled(false);
    }

    @UiThread void hideLoadingLayer() {
        loadingLayer.setVisibility(View.GONE);
        name.setEnabled(true);
        cpf.setEnabled(true);
        phone.setEnabled(true);
        email.setEnabled(true);
    }

    /**
     * Reads CPF and phone from the still-disabled fields, which therefore equal the data sent in
     * signUpNow, and asks the server to send an SMS code for them.
     */
    @Background void success() {

        final String cpfValue = cpf.getText().toString();
        final String phoneValue = phone.getText().toString();

        API.customer.requestAuthCode(cpfValue, phoneValue, new Callback<Boolean>() {
            @Override
            public void success(Boolean access, Response response) {

                hideLoadingLayer();
                // true means the code was sent: login and phone are forwarded so the waiting
                // screen has the account to check; false returns to the login screen.
                if(access) {
                    Bundle bundle = new Bundle();
                    bundle.putString("login", cpfValue);
                    bundle.putString("phone", phoneValue);
                    goToActivity(LoginSmsAwaitingActivity_.class, bundle);
                }
                else {
                    Toaster.show(R.string.login_smsFailure);
                    goToActivity(LoginActivity_.class);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                retrofitError.printStackTrace();
                hideLoadingLayer();
                Toaster.show(R.string.login_failure);
            }
        });
    }

    /**
     * Intents are built from Brilavel.getCurrentContext() rather than from this activity.
     */
    @UiThread void goToActivity(Class<?> activity) {
        startActivity(new Intent(Brilavel.getCurrentContext(), activity));
    }

    /**
     * Same as the one-argument goToActivity, but copies every entry of b into the intent extras.
     */
    @UiThread void goToActivity(Class<?> activity, Bundle b) {
        startActivity(new Intent(Brilavel.getCurrentContext(), activity).putExtras(b));
    }

    /**
     * Called only from the confirm dialog, after isFormValid passed. Builds a non-corporate
     * Customer from the form and hands it to sendDataToServer; the loading layer is shown first so
     * no field can change while the request is in flight.
     */
    public void signUpNow() {

        showLoadingLayer();
        Customer customer     = new Customer();
        Individual individual = new Individual();
        Account account       = new Account();
        // This local shadows the phone EditText, which is why the field is reached below as
        // this.phone.
        CustomerPhone phone   = new CustomerPhone();

        account.Login  = cpf.getText().toString();
        account.Name   = name.getText().toString();

        // The CPF doubles as the account login, so both hold the same text, e.g. 123.456.789-09.
        individual.CPF = account.Login;

        phone.Label = getString(R.string.customer_phoneLabelSignup);
        phone.Phone = this.phone.getText().toString();

        customer.Email        = email.getText().toString();
        customer.IsCorporate  = false;
        customer.Individual   = individual;
        customer.Account      = account;

        // Third argument null: the request carries the customer and one phone only.
        CustomerExpanded creation = new CustomerExpanded(customer, phone, null);

        sendDataToServer(creation);
    }

    //endregion

    //region AUXILIARY

    private boolean isFormValid() {

        //region *** NAME VALIDATION ***

        // Name is valid only when it has at least 3 chars and at least two space-separated words (First name + Last name).
        String nameString = name.getText().toString();
        // Checks in this method run in order, and the first failure shows its message and returns
        // false. "Ana" has 3 characters but one part and fails; "Jo Li" passes both tests.
        if (nameString.trim().length() < 3 || nameString.split(" ").length < 2) {
            Toaster.show(getString(R.string.customer_invalidName));
            return false;
        }

        //endregion

        //region *** CPF VALIDATION ***

        Pattern cpfPattern = Pattern.compile("^[0-9]{3}\\.[0-9]{3}\\.[0-9]{3}-[0-9]{2}$");
        // The CPF must be exactly the punctuated form: three digits, dot, three digits, dot, three
        // digits, hyphen, two digits, e.g. 123.456.789-09; 12345678909 without punctuation fails.
        Matcher cpfMatcher = cpfPattern.matcher(cpf.getText().toString());

        if(!cpfMatcher.matches()) {
            Toaster.show(
                   getString(R.string.customer_invalidCpf)
            );
            return false;
        }

        //endregion

        //region *** PHONE VALIDATION ***

        if(phone.getText().toString().length() < 13) {
            // Only length is checked: any text of 13 or more characters passes.
            Toaster.show(getString(R.string.customer_invalidPhone));
            return false;
        }

        //endregion

        //region *** EMAIL VALIDATION ***

        if (!email.getText().toString().matches("^[a-zA-Z0-9-_.]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$"))
        {
            Toaster.show(getString(R.string.customer_invalidEmail));
            return false;
        }

        //endregion

        //region *** FINAL VALIDATION ***

        if(!NetworkUtilities.isConnected(getBaseContext())) {

            // Connectivity is checked last, so this dialog appears only when every field is valid;
            // its only action is closing.
            new AlertDialog()
                    .setTitle(getString(R.string.login_ConnectionDialogTitle))
                    .setContentText(getString(R.string.login_noConnectionFound))
                    .setActions(new AlertDialog.DialogActions() { @Override public void confirm() {}})
                    .show(getFragmentManager(), "dialog_alert");

            return false;
        }

        //endregion

        return true;
    }

    /**
     * Builds the confirmation dialog body: CPF, phone, name and email, one per line in that order.
     */
    private String getFormInformation() {

        String content = "";
        content += cpf.getText().toString();
        content += "\n" + phone.getText().toString();
        content += "\n" + name.getText().toString();
        content += "\n" + email.getText().toString();

        return content;
    }

    //endregion
}
