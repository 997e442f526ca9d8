/*
 * Implementers hand Cache the Android context and the Gson instance its storage needs.
 */
package cc.brilavel.silvertape;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Supplies Cache with the context whose SharedPreferences it uses and the Gson it writes with.
 */
public interface CacheKeeper {
    Context getContext();

    Gson getGsonBuilder();
}
