/*
 * Stores objects as Gson JSON strings in the app's private SharedPreferences file, named after the
 * package. init must run first to supply the context and Gson. put and delete commit
 * synchronously.
 */
package cc.brilavel.silvertape;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

public class Cache {
    private static Context context = null;
    private static Gson gson = null;

    public static void init(CacheKeeper cacheKeeper){
        context = cacheKeeper.getContext();
        gson = cacheKeeper.getGsonBuilder();
    }

    public static <T> T get(String key, Class<T> classOfT) throws CacheLeakedException {
        return get(key, classOfT, null);
    }

    public static <T> T get(String key, Class<T> classOfT, T defaultValue) throws CacheLeakedException {
        // Throws when neither context nor gson has been set, meaning init has not run.
        if (context == null && gson == null) throw new CacheLeakedException();

        String content;

        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A missing key yields an empty string, so an absent key and an empty stored value are
        // treated alike.
        content = preferences.getString(key, "");

        Log.d("KeyCache", "Got content from cache for key: "+key);
        if (!content.equals("")) {
            try{
                // When parsing fails, the exception is logged and defaultValue is returned
                // unchanged.
                defaultValue = gson.fromJson(content, classOfT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static <T> void put(String key, T object) throws IOException, CacheLeakedException {
        if (context == null && gson == null) throw new CacheLeakedException();

        String object_content = gson.toJson(object);
        Log.d("KeyCache", "Caching object: " + key);

        SharedPreferences.Editor editor =
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putString(key, object_content);
        // commit writes synchronously and blocks the calling thread until the data is stored.
        editor.commit();
    }

    public static void delete(String key) throws IOException, CacheLeakedException {
        if (context == null && gson == null) throw new CacheLeakedException();

        Log.d("KeyCache", "Deleting object: " + key);

        SharedPreferences.Editor editor =
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    public static void clear(){
        // Removes every key in this preferences file, including the stored sync queues. Requires
        // init to have run.
        SharedPreferences.Editor editor =
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
}
