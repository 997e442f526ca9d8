/*
 * Static toast helper; init must run before show, since both show overloads use the stored
 * context.
 */
package cc.brilavel.silvertape;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows long toasts with the context given to init. Calls from other threads are posted to the
 * main thread.
 */
public class Toaster {
    private static Context context = null;

    public static void init(Context context){
        // The application context is kept, so no Activity is held by this static field.
        Toaster.context = context.getApplicationContext();
    }

    public static void show(int resId){
        show(context.getString(resId));
    }

    public static void show(final String text){
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        };
        // Runs at once on the main thread, because a Toast must be created on a thread with a
        // Looper.
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run();
        else new Handler(Looper.getMainLooper()).post(toast);
    }
}
