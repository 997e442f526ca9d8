/*
 * Runs silvertape's Android helpers under Robolectric on a bare Application. A Mask watches an
 * EditText while keys are appended one at a time. Toaster shows toasts from the main thread and
 * from a worker thread. NetworkUtilities follows whatever ConnectivityManager reports as the
 * active network.
 */
package cc.brilavel.silvertape;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SilvertapeAndroidTest {

    /**
     * Appends one character at a time, so the watcher runs once per key, as it would while typing.
     */
    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) field.append(String.valueOf(key));
    }

    /**
     * Deletes the last character through the Editable, which also goes through the watcher.
     */
    private static void backspace(EditText field) {
        field.getText().delete(field.length() - 1, field.length());
    }

    @Test public void masksApplyWhileTyping() {
        Context context = RuntimeEnvironment.getApplication();
        EditText cpf = new EditText(context);
        cpf.setInputType(InputType.TYPE_CLASS_NUMBER);
        new Mask("999.999.999-99").watch(cpf);
        type(cpf, "12345678909");
        assertEquals("123.456.789-09", cpf.getText().toString());
        // The first backspace leaves "123.456.789-0". The second leaves "123.456.789-", and the
        // mask drops the dangling "-".
        backspace(cpf);
        backspace(cpf);
        assertEquals("123.456.789", cpf.getText().toString());
        // setText also passes through the watcher, so nine digits come back grouped as
        // "529.982.247".
        cpf.setText("529982247");
        assertEquals("529.982.247", cpf.getText().toString());

        EditText price = new EditText(context);
        price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        Mask.currencyMask(price);
        // The currency mask reads the digits as cents: 1234 becomes 12,34, and after 56 the value
        // 123456 becomes 1.234,56.
        type(price, "1234");
        assertEquals("12,34", price.getText().toString());
        type(price, "56");
        assertEquals("1.234,56", price.getText().toString());
        // The amount converts back by keeping only digits and the comma, then turning the comma
        // into a dot: "1.234,56" becomes "1234.56".
        assertEquals("1234.56", price.getText().toString().replaceAll("[^,0-9]", "").replaceAll(",", "."));
        while (price.length() > 0) backspace(price);
        assertEquals("", price.getText().toString());
    }

    @Test public void toastsShowFromAnyThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // init must run before show.
        Toaster.init(app);
        Toaster.show("CPF inválido");
        assertEquals("CPF inválido", ShadowToast.getTextOfLatestToast());
        Thread worker = new Thread(() -> Toaster.show(android.R.string.ok));
        worker.start();
        worker.join();
        // Runs whatever the worker left on the main looper before the toast text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
    }

    @Test public void connectivityFollowsTheActiveNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric starts with an active network; setting it to null makes isConnected false.
        assertTrue(NetworkUtilities.isConnected(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetworkUtilities.isConnected(app));
    }
}
