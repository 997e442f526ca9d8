/*
 * Sets up the application's global state at process start: a thread pool for background tasks, the
 * default font, the pt-BR locale, the uncaught exception handler, Toaster and Cache, a persistent
 * installation id, and the GhostService. It then keeps the application and a replaceable current
 * Context in static fields. The static helpers for inflating, navigating, posting to the UI thread
 * and analytics all read those fields. As the CacheKeeper it supplies the Context and Gson for the
 * cache. The last methods start, reset or stop the AppLinkService.
 */
package cc.brilavel.customer;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import cc.brilavel.customer.exceptions.ExceptionHandler;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.services.applink.AppLinkService;
import cc.brilavel.customer.services.gcm.GCMRegistration;
import cc.brilavel.customer.services.ghost.GhostService;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheKeeper;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Console;
import cc.brilavel.silvertape.Toaster;

import com.ford.syncV4.proxy.SyncProxyALM;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.androidannotations.api.BackgroundExecutor;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Brilavel extends Application implements CacheKeeper {
    private static Tracker globalTracker = null;

    private static Brilavel instance = null;
    private static Context currentContext = null;
    private static UUID installationId = null;


    @Override
    public void onCreate() {
        Console.log("Starting Brilavel");

        super.onCreate();

        // No core threads and a SynchronousQueue: each task goes straight to an idle thread or to
        // a new one, with no limit on count, and idle threads end after 30 minutes.
        BackgroundExecutor.setExecutor(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30L, TimeUnit.MINUTES, new SynchronousQueue<Runnable>()));

        // Calligraphy default font
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.font_roboto_condensed_light))
                .setFontAttrId(R.attr.fontPath)
                .build()
        );


        // Changes the default locale for the whole process, so default number and date formatting
        // follows it.
        Locale.setDefault(new Locale("pt", "BR"));

        // Installed before the rest of startup, so failures in the steps below also reach
        // ExceptionHandler.
        setUncaughtExceptionHandler();

        instance = this;
        currentContext = this;


        Toaster.init(this);
        // Cache must be initialized before initInstallationId, which reads and writes it.
        Cache.init(this);

        initInstallationId();

        // preload the data
        Customer.getInstance();

        Console.log("GCMId: " + GCMRegistration.getRegistrationId());
        Console.log("InstallationId: " + Brilavel.getInstallationId());

        // Started on every application start.
        currentContext.startService(new Intent(currentContext, GhostService.class));
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Gson getGsonBuilder() {
        return getDefaultGsonBuilder();
    }

    public static Gson getDefaultGsonBuilder() {
        // Builds a new Gson on each call; it serializes only fields marked with @Expose.
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
    }

    /**
     * Reads the stored id first; if none is stored or reading fails, a random UUID is made and
     * stored. If storing fails, the id lives only in memory, so the next process start makes
     * another one.
     */
    private static void initInstallationId() {
        if (installationId == null) {
            try {
                installationId = Cache.get(Constants.Cache.INSTALLATION_ID, UUID.class, null);
            } catch (CacheLeakedException e) {
                e.printStackTrace();
            }
            if (installationId == null) {
                installationId = UUID.randomUUID();
                try {
                    Cache.put(Constants.Cache.INSTALLATION_ID, installationId);
                } catch (IOException | CacheLeakedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static UUID getInstallationId() {
        initInstallationId();
        return installationId;
    }

    /**
     * Starts as the application itself; setCurrentContext replaces it, and getInflater and
     * goToActivity use whichever Context was set last.
     */
    public static Context getCurrentContext() {
        return currentContext;
    }

    public static void setCurrentContext(Context context) {
        Brilavel.currentContext = context;
    }

    public static LayoutInflater getInflater() {
        return LayoutInflater.from(currentContext);
    }

    public void setUncaughtExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
    }

    public static void runOnUiThread(Runnable task) {
        // Posts to the main looper's queue, so the task runs later even when called from the main
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }

    /**
     * Synchronized so concurrent first calls create only one tracker.
     */
    synchronized public static Tracker getTracker() {
        if (globalTracker == null) {
            GoogleAnalytics ga = GoogleAnalytics.getInstance(instance);
            globalTracker = ga.newTracker(R.xml.global_tracker);
        }
        return globalTracker;
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void goToActivity(Class<?> clazz) {
        getCurrentContext().startActivity(new Intent(getCurrentContext(), clazz));
    }

    public static void goToActivity(Class<?> clazz, Bundle args) {
        getCurrentContext().startActivity(new Intent(getCurrentContext(), clazz).putExtras(args));
    }

    public static Brilavel getInstance() {
        return instance;
    }

    //Notification App Link
    public String lastNotificationMessage = null;
    public Date lastNotificationDate = null;

    public void startSyncProxyService() {
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Starts only for a Ford dealer's customer, when Bluetooth exists, is enabled and has at
        // least one paired device.
        if (Customer.isFordCustomer() && mBtAdapter != null && mBtAdapter.isEnabled() && (!mBtAdapter.getBondedDevices().isEmpty())) {
            Intent startIntent = new Intent(this, AppLinkService.class);
            startService(startIntent);
        }
    }

    /**
     * Does nothing when no AppLinkService exists; otherwise resets the proxy if one exists, or
     * starts one if not.
     */
    public void endSyncProxyInstance() {
        AppLinkService serviceInstance = AppLinkService.getInstance();
        if (serviceInstance != null) {
            SyncProxyALM proxyInstance = serviceInstance.getProxy();
            if (proxyInstance != null) {
                // Service and proxy already exist, reset the proxy
                serviceInstance.reset();
            } else {
                // Service exists but proxy not yet started, start proxy
                serviceInstance.startProxy();
            }
        }
    }

    /**
     * Stops the service through its own stopService and also through Context.stopService, but only
     * when an instance exists.
     */
    public void endSyncProxyService() {
        AppLinkService serviceInstance = AppLinkService.getInstance();
        if (serviceInstance != null) {
            serviceInstance.stopService();
            Intent startIntent = new Intent(this, AppLinkService.class);
            stopService(startIntent);
        }
    }
}
