/*
 * Covers the sign-up, login, routing and log-off journeys. It checks form validation on the login,
 * sign-up and SMS screens and the router's destination for each kind of start intent. It also
 * checks push registration against the GCM id the server stores, and the carrying over of a
 * customer cached in an older format. assertRefused is the shared check that a form showed a given
 * toast, kept its loading layer hidden and started nothing. It resets the toast record so the next
 * check starts clean. Network loss is simulated through Robolectric's ConnectivityManager shadow
 * and restored later in the same test.
 */
package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.AppTestRunner.waitFor;
import static cc.brilavel.customer.Journeys.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import cc.brilavel.customer.API;
import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.activities.LoginActivity_;
import cc.brilavel.customer.activities.LoginSmsAwaitingActivity_;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.customer.activities.OccurrenceImageReceivedActivity_;
import cc.brilavel.customer.activities.RouterActivity;
import cc.brilavel.customer.activities.SettingsActivity_;
import cc.brilavel.customer.activities.SignUpActivity_;
import cc.brilavel.customer.activities.VehicleMissingActivity_;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.gcm.GCMRegistration;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Cache;

import java.util.concurrent.ThreadPoolExecutor;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(AppTestRunner.class)
public class LoginJobTest {
    @Test
    public void unknownCpfSignsUpThenLogsInWithTheSmsCode() throws Exception {
        signUpAndLogIn("529.982.247-25", "(11) 98765-4321");
        // The cached CPF may carry punctuation, so only its digits are compared.
        assertEquals("52998224725", Customer.getInstance().Individual.CPF.replaceAll("[^0-9]", ""));
        // With no vehicle yet, the main screen hands over to VehicleMissing.
        MainActivity_ main = open(MainActivity_.class, null);
        next(main, VehicleMissingActivity_.class);
        // The main screen finishes itself after handing over, so back cannot return to it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void formsRefuseWrongInputAndAWrongSmsCodeStays() throws Exception {
        ActivityController<LoginActivity_> loginScreen = Robolectric.buildActivity(LoginActivity_.class).setup();
        LoginActivity_ login = loginScreen.get();
        // Differs only in the last check digit from the CPF accepted below, so it is refused
        // before any network step.
        submitLogin(login, "011.524.493-04", "(11) 92001-0003");
        assertRefused(login, R.string.login_invalidCpf);
        submitLogin(login, "011.524.493-03", "");
        assertRefused(login, R.string.login_emptyMobilePhone);
        ConnectivityManager cm = (ConnectivityManager) login.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, a well-formed login gives no toast (message 0 expects null) but
        // an alert dialog fragment instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        submitLogin(login, "011.524.493-03", "(11) 92001-0003");
        assertRefused(login, 0);
        assertNotNull(login.getFragmentManager().findFragmentByTag("dialog_alert"));
        // A rotation closes the alert, whose action no saved state can hold.
        loginScreen.recreate();
        idle();
        assertNull(loginScreen.get().getFragmentManager().findFragmentByTag("dialog_alert"));

        // The extras prefill sign-up with a CPF and a short phone number. The same Intent is
        // reused for the SMS screen with the phone overwritten.
        Intent extras = new Intent().putExtra(Constants.Arguments.LOGIN, "011.524.493-03").putExtra(Constants.Arguments.PHONE, "(11) 9200");
        ActivityController<SignUpActivity_> signUpScreen = Robolectric.buildActivity(SignUpActivity_.class, extras).setup();
        SignUpActivity_ signUp = signUpScreen.get();
        // All four fields are typed on every pass, so each case isolates one fault: a one-word
        // name, an unpunctuated CPF, a short phone, and an email without a dotted domain.
        String[][] cases = {{"Ana", "011.524.493-03", "(11) 92001-0003", "a@b.com", "customer_invalidName"},
                {"Ana Lima", "01152449303", "(11) 92001-0003", "a@b.com", "customer_invalidCpf"},
                {"Ana Lima", "011.524.493-03", "(11) 9200", "a@b.com", "customer_invalidPhone"},
                {"Ana Lima", "011.524.493-03", "(11) 92001-0003", "a@b", "customer_invalidEmail"}};
        for (String[] c : cases) {
            type(signUp, R.id.name, c[0]);
            type(signUp, R.id.cpf, c[1]);
            type(signUp, R.id.phone, c[2]);
            type(signUp, R.id.email, c[3]);
            signUp.findViewById(R.id.register).performClick();
            assertRefused(signUp, signUp.getResources().getIdentifier(c[4], "string", signUp.getPackageName()));
            // A refused form must not reach the confirmation step.
            assertNull(signUp.getFragmentManager().findFragmentByTag("confirmSignUp"));
        }
        // The network is restored before a valid submit. The confirmation dialog then appears,
        // and, like the login alert, it is gone after a recreate.
        shadowOf(cm).setActiveNetworkInfo(online);
        type(signUp, R.id.email, "a@b.com");
        signUp.findViewById(R.id.register).performClick();
        idle();
        assertNotNull(signUp.getFragmentManager().findFragmentByTag("confirmSignUp"));
        signUpScreen.recreate();
        idle();
        assertNull(signUpScreen.get().getFragmentManager().findFragmentByTag("confirmSignUp"));

        LoginSmsAwaitingActivity_ sms = open(LoginSmsAwaitingActivity_.class,
                extras.putExtra(Constants.Arguments.PHONE, "(11) 92001-0003"));
        // The code is refused when empty, then when it is only two digits, then a well-formed but
        // wrong code is rejected by the server.
        sms.findViewById(R.id.loginButton).performClick();
        assertRefused(sms, R.string.login_sms_codeEmpty);
        type(sms, R.id.loginCode, "12");
        sms.findViewById(R.id.loginButton).performClick();
        assertRefused(sms, R.string.login_sms_codeInvalid);
        type(sms, R.id.loginCode, "0000");
        sms.findViewById(R.id.loginButton).performClick();
        String wrong = sms.getString(R.string.login_sms_ApiCodeInvalidApi);
        waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sms.isFinishing());
        assertEquals(View.GONE, sms.findViewById(R.id.loadingLayer).getVisibility());
        // No token is stored after the server's refusal.
        assertEquals("", Customer.getToken());
        // A retry within 5 s is dropped, and the form is given back.
        sms.findViewById(R.id.loginButton).performClick();
        idle();
        assertEquals(View.GONE, sms.findViewById(R.id.loadingLayer).getVisibility());
        // The code field is enabled again, so the user can retry.
        assertTrue(sms.findViewById(R.id.loginCode).isEnabled());
    }

    @Test
    public void routerSendsEachStartOnItsWayRegistersForPushAndLogOffReturnsToLogin() throws Exception {
        signUpAndLogIn("660.487.647-07", "(11) 92001-0001");
        // With the customer loaded, the login screen opens the main screen once.
        forgetStarted();
        // Opening login with a customer loaded goes straight to main. The server round trip in
        // serverGcmId gives the screen's background work time to run before the check that nothing
        // else was started.
        LoginActivity_ login = open(LoginActivity_.class, null);
        next(login, MainActivity_.class);
        serverGcmId();
        assertNull(shadowOf(login).getNextStartedActivity());
        next(open(RouterActivity.class, null), MainActivity_.class);
        // A shared JPEG goes to the image-received screen with the stream URI passed on as a
        // string extra. Shared plain text has no route of its own and falls back to main.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/12"));
        Intent image = next(open(RouterActivity.class, share), OccurrenceImageReceivedActivity_.class);
        assertEquals("content://media/12", image.getStringExtra(Constants.Arguments.MEDIA_PATH));
        next(open(RouterActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")), MainActivity_.class);

        // The login registered for push; the router registers again once the id is gone.
        waitFor(() -> GCMRegistration.getRegistrationId() != null && GCMRegistration.getRegistrationId().equals(serverGcmId()));
        // With the cached id deleted and the server holding a different id, the wait below passes
        // only once the router has registered again and sent its id.
        Cache.delete(Constants.Cache.GCM_ID);
        API.customer.updateGCMId("stale", Brilavel.getInstallationId());
        next(open(RouterActivity.class, null), MainActivity_.class);
        waitFor(() -> GCMRegistration.getRegistrationId() != null && GCMRegistration.getRegistrationId().equals(serverGcmId()));

        SettingsActivity_ settings = open(SettingsActivity_.class, null);
        ListView list = (ListView) settings.findViewById(R.id.settingsList);
        customer().Dealer = null; // a customer loaded without its dealer logs off as well
        // Row 1 is the log-off entry, and it asks for confirmation before acting.
        list.getAdapter().getView(1, null, list).performClick();
        confirm(settings, "deleteConfirm");
        next(settings, LoginActivity_.class);
        // Log-off clears both the cached customer and the token.
        assertNull(Cache.get(Constants.Cache.CUSTOMER, Customer.class));
        assertEquals("", Customer.getToken());
        // Nothing of the customer is left in memory either: a start goes to login again.
        next(open(RouterActivity.class, null), LoginActivity_.class);
    }

    @Test
    public void anOldCachedCustomerIsCarriedOverAtLogin() throws Exception {
        signUpAndLogIn("291.417.776-38", "(11) 92001-0002");
        Vehicle vehicle = addVehicle("Uno Way 1.0");
        String token = Customer.getToken();
        // Adding the vehicle left its push, the inspection sync and the model sync running in the background, each
        // ending in a save of the customer: the log-off waits until the inspections are in and all of them are done.
        ThreadPoolExecutor background = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        // The queue is checked as well as the active count, because a task can be waiting while
        // none is running.
        waitFor(() -> vehicle.Inspection.any() && background.getActiveCount() == 0 && background.getQueue().isEmpty());
        // As an install of the older model left it: the token, and the customer in the older model's form.
        Customer.logoff(true);
        idle();
        forgetStarted();
        // The current-format cache is empty before the old-format record is written, so anything
        // loaded later must come from that record.
        assertNull(Cache.get(Constants.Cache.CUSTOMER, Customer.class));
        // The old record nests the vehicle under Driver, with a plate, an odometer and one
        // refuelling. Its ids are copied from the live vehicle so that the carried vehicle can be
        // matched and its model resolved.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), Context.MODE_PRIVATE)
                .edit().putString(Constants.Cache.CUSTOMER_OLD_TEMPORARY, "{\"Driver\":[{\"Vehicle\":{\"Id\":\"" + vehicle.Id
                        + "\",\"ModelId\":\"" + vehicle.ModelId + "\",\"BranchId\":\"" + vehicle.BranchId + "\",\"Plate\":\"OLD1A23\","
                        + "\"CurrentOdometer\":52000,\"Refuelling\":[{\"Id\":\"8d0c5bb5-33c1-4c1e-9d2e-6c1f3a1f0b11\",\"Km\":51800,\"TotalPrice\":210.5,"
                        + "\"UnitPrice\":5.0,\"FuelId\":2}]}}]}")
                .commit();

        LoginActivity_ login = open(LoginActivity_.class, null);
        next(login, MainActivity_.class);
        // The token survived logoff(true) and is reused by the carried-over customer.
        assertEquals(token, Customer.getToken());
        Vehicle carried = Customer.getInstance().getVehicle();
        assertEquals(vehicle.Id, carried.Id);
        assertEquals("Uno Way 1.0", carried.Model.FullName);
        assertEquals(51800, (int) carried.Refuelling.get(0).Km);
        // The quantity is derived from the refuelling's prices: 210.5 / 5.0 = 42.1 litres, shown
        // as "42 L".
        assertEquals("42 L", carried.Refuelling.get(0).quantityToString());
        // The carried customer is saved under the current key, and the temporary old-format entry
        // is removed.
        assertEquals(51800, (int) Cache.get(Constants.Cache.CUSTOMER, Customer.class).Driver.get(0).Vehicle.Refuelling.get(0).Km);
        assertNull(Cache.get(Constants.Cache.CUSTOMER_OLD_TEMPORARY, Object.class));
    }

    /**
     * Types both login fields and presses next; callers check the outcome.
     */
    private static void submitLogin(LoginActivity_ login, String cpf, String phone) {
        type(login, R.id.loginCpf, cpf);
        type(login, R.id.loginPhone, phone);
        login.findViewById(R.id.next).performClick();
    }

    /** The form showed that message and went nowhere: no loading, no next screen. */
    private static void assertRefused(Activity a, int message) {
        idle();
        // A message of 0 expects no toast at all. The reset stops an earlier toast from satisfying
        // the next check.
        assertEquals(message == 0 ? null : a.getString(message), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.loadingLayer).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
        ShadowToast.reset();
    }

    /**
     * Fetches the customer from the server asynchronously. The array carries the answer out of the
     * callback, and a failure rethrows the RetrofitError from the callback.
     */
    private static String serverGcmId() throws Exception {
        final Customer[] answer = new Customer[1];
        API.customer.get(new Callback<Customer>() {
            @Override public void success(Customer c, Response r) { answer[0] = c; }
            @Override public void failure(RetrofitError e) { throw e; }
        });
        waitFor(() -> answer[0] != null);
        return answer[0].GCMId;
    }
}
