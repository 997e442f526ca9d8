package cc.brilavel.customer;

import android.os.Looper;

import dealerserver.DealerServer;

import java.util.concurrent.Callable;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the dealer's REST server stand-in, started once per JVM on a free loopback
 * port that the cc.brilavel.api setting points the app at. The stand-in stays outside the sandbox, so tests and the
 * app share it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        try {
            System.setProperty("cc.brilavel.api", "http://127.0.0.1:" + DealerServer.start(0) + "/");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("dealerserver").build();
    }

    /** Runs the main looper until the condition holds (background threads and the server answer meanwhile). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
