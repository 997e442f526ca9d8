/*
 * Checks with the plain Robolectric runner, without DealerServer, that the launcher activity sends
 * a device with no customer to the login screen and that the manifest's application class is
 * Brilavel.
 */
package cc.brilavel.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cc.brilavel.customer.activities.LoginActivity_;
import cc.brilavel.customer.activities.RouterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensLoginWithoutCustomer() {
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class).setup().get();
        // Only the activity's own started Intents are read here, unlike Journeys.next, which also
        // checks the application.
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(Brilavel.class, RuntimeEnvironment.getApplication().getClass());
    }
}
