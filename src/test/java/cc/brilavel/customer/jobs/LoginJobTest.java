package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;

import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.activities.LoginActivity_;
import cc.brilavel.customer.activities.LoginSmsAwaitingActivity_;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.customer.activities.SignUpActivity_;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.enzofiat.R;

import dealerserver.DealerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class LoginJobTest {
    static final String CPF = "529.982.247-25", PHONE = "(11) 98765-4321";

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent next(Activity from) throws Exception {
        final Activity a = from;
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void unknownCpfSignsUpThenLogsInWithTheSmsCode() throws Exception {
        LoginActivity_ login = open(LoginActivity_.class, null);
        type(login, R.id.loginCpf, CPF);
        type(login, R.id.loginPhone, PHONE);
        login.findViewById(R.id.next).performClick();

        Intent toSignUp = next(login);
        assertEquals(SignUpActivity_.class.getName(), toSignUp.getComponent().getClassName());
        SignUpActivity_ signUp = open(SignUpActivity_.class, toSignUp);
        assertEquals(CPF, ((EditText) signUp.findViewById(R.id.cpf)).getText().toString());
        type(signUp, R.id.name, "Maria da Silva");
        type(signUp, R.id.email, "maria@example.com");
        signUp.findViewById(R.id.register).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) signUp.getFragmentManager().findFragmentByTag("confirmSignUp");
        confirm.getDialog().findViewById(R.id.confirmBtn).performClick();

        Intent toSms = next(signUp);
        assertEquals(LoginSmsAwaitingActivity_.class.getName(), toSms.getComponent().getClassName());
        LoginSmsAwaitingActivity_ sms = open(LoginSmsAwaitingActivity_.class, toSms);
        type(sms, R.id.loginCode, DealerServer.lastSmsCode(PHONE));
        sms.findViewById(R.id.loginButton).performClick();

        Intent toMain = next(sms);
        assertEquals(MainActivity_.class.getName(), toMain.getComponent().getClassName());
        assertEquals("52998224725", Customer.getInstance().Individual.CPF.replaceAll("[^0-9]", ""));
    }
}
