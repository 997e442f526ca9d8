/*
 * Helpers that drive the app's screens the way a user would: opening activities, typing into
 * views, clicking and confirming dialogs. They follow each screen change through the Intents the
 * app records, and every step waits through AppTestRunner.waitFor. signUpAndLogIn and addVehicle
 * chain these steps into whole journeys and leave a logged-in customer with a synced current
 * vehicle, ready for the job tests.
 */
package cc.brilavel.customer;

import static cc.brilavel.customer.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Spinner;

import cc.brilavel.customer.activities.LoginActivity_;
import cc.brilavel.customer.activities.LoginSmsAwaitingActivity_;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.customer.activities.SignUpActivity_;
import cc.brilavel.customer.activities.VehicleCreateActivity_;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Dealer;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;

import dealerserver.DealerServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The ways in that job tests share: screens driven by their views, against the server stand-in. */
public class Journeys {
    /** Creates the activity and, as Android does, goes on to resume it only when it did not finish in onCreate. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Only create runs first, because an activity that routes elsewhere may call finish in
        // onCreate, and resuming it then would not match the device.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).create();
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        // The activity is returned even when it finished early, so a caller can check isFinishing.
        return controller.get();
    }

    /** The next activity that the given one (or the application) starts. */
    public static Intent next(final Activity from) throws Exception {
        // A one-element array because the lambda cannot assign a local variable; it keeps the
        // Intent that satisfied the wait.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so the Intent found is stored
        // before the condition ends. Starts made through the application are checked before those
        // of the given activity.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    public static Intent next(Activity from, Class<?> expected) throws Exception {
        Intent intent = next(from);
        // An implicit Intent has no component, and getComponent then returns null, so this throws
        // NullPointerException rather than failing the assertion.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Forgets the activities started so far, so that next() sees only those that follow. */
    public static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /**
     * Replaces the whole text at once. The cast fails if the id is not an EditText.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the ConfirmDialog shown under the given tag. */
    public static void confirm(Activity a, String tag) {
        // Idling first runs the pending fragment transaction. Without it findFragmentByTag returns
        // null and the next line throws.
        idle();
        DialogFragment dialog = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(R.id.confirmBtn).performClick();
    }

    /** Login with an unknown CPF, sign-up, SMS code: ends logged in, on the way to the main screen. */
    public static void signUpAndLogIn(String cpf, String phone) throws Exception {
        // A null Intent opens the login screen as a fresh launch.
        LoginActivity_ login = open(LoginActivity_.class, null);
        type(login, R.id.loginCpf, cpf);
        type(login, R.id.loginPhone, phone);
        login.findViewById(R.id.next).performClick();

        // Waiting for the sign-up Intent also waits for the login screen's server call on the
        // unknown CPF to answer.
        SignUpActivity_ signUp = open(SignUpActivity_.class, next(login, SignUpActivity_.class));
        type(signUp, R.id.name, "Maria da Silva");
        type(signUp, R.id.email, "maria@example.com");
        signUp.findViewById(R.id.register).performClick();
        confirm(signUp, "confirmSignUp");

        LoginSmsAwaitingActivity_ sms = open(LoginSmsAwaitingActivity_.class, next(signUp, LoginSmsAwaitingActivity_.class));
        // The code is looked up on the server by phone, so this must be the same phone typed on
        // the login screen.
        type(sms, R.id.loginCode, DealerServer.lastSmsCode(phone));
        sms.findViewById(R.id.loginButton).performClick();
        // Only the Intent for the main screen is awaited; MainActivity_ is not opened here.
        next(sms, MainActivity_.class);
    }

    /** Adds a vehicle of the catalogue's first model at the first branch; it becomes the current one. */
    public static Vehicle addVehicle(String fullName) throws Exception {
        final VehicleCreateActivity_ create = open(VehicleCreateActivity_.class, null);
        // Position 1 is selected below, so the spinner must hold at least two entries, and the
        // model catalogue must be loaded for the typed name to match.
        waitFor(() -> Dealer.getInstance().Model.any() && ((Spinner) create.findViewById(R.id.branchSpinner)).getCount() > 1);
        type(create, R.id.modelAutoComplete, fullName);
        type(create, R.id.year, "2018");
        type(create, R.id.modelYear, "2019");
        ((Spinner) create.findViewById(R.id.branchSpinner)).setSelection(1);
        // Lets the selection take effect on the main thread before the add button reads it.
        idle();
        create.findViewById(R.id.addVehicle).performClick();
        next(create, MainActivity_.class);
        final Vehicle vehicle = Vehicle.getCurrent();
        // The vehicle is taken as soon as the main screen is requested, then awaited until its
        // LocalOnly flag clears. Callers therefore start from a vehicle that is no longer waiting
        // in the sync queue.
        waitFor(() -> !vehicle.LocalOnly);
        return vehicle;
    }

    public static Customer customer() {
        return Customer.getInstance();
    }
}
