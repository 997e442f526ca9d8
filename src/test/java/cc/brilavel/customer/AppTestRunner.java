/*
 * Robolectric runner that starts DealerServer once per JVM and puts its loopback address in the
 * cc.brilavel.api system property. It also gives each test method a class loader of its own, but
 * keeps the dealerserver package out of it. waitFor is the tests' one way to wait for asynchronous
 * work: it checks a condition, drains the main looper and sleeps, until the condition holds or 15
 * seconds pass.
 */
package cc.brilavel.customer;

import android.os.Looper;

import dealerserver.DealerServer;

import java.util.concurrent.Callable;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the dealer's REST server stand-in, started once per JVM on a free loopback
 * port that the cc.brilavel.api setting points the app at. The stand-in stays outside the sandboxes, so tests and
 * the app share it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        // This class is loaded again inside each sandbox; the server starts only the first time.
        if (System.getProperty("cc.brilavel.api") == null) try {
            // start(0) returns a port that is put into the URL, so no fixed port has to be free on
            // the machine.
            System.setProperty("cc.brilavel.api", "http://127.0.0.1:" + DealerServer.start(0) + "/");
        } catch (Exception e) {
            // Failing here fails class initialization, so no test runs without a server to call.
            throw new IllegalStateException(e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Because dealerserver is not acquired, every sandbox sees a single copy of its classes and
     * static state. This is what lets a test's calls on DealerServer reach the server the app
     * talks to.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A class name of its own gives each test a sandbox of its own, so the app's static state starts afresh.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("dealerserver")
                .doNotAcquireClass(method.getDeclaringClass().getName() + "#" + method.getName()).build();
    }

    /** Runs the main looper until the condition holds (background threads and the server answer meanwhile). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time rather than Robolectric's clock, which only moves when
        // told to.
        long end = System.currentTimeMillis() + 15000;
        while (!Boolean.TRUE.equals(condition.call())) {
            // The latest toast is put in the failure message, so a timeout shows what the app last
            // told the user.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            // Runs the tasks already posted to the main thread, such as results that background
            // work hands back to the UI.
            shadowOf(Looper.getMainLooper()).idle();
            // The short real sleep gives background threads and the server time to make progress
            // before the next check.
            Thread.sleep(20);
        }
        // One more drain delivers anything posted between the last check and the return.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
