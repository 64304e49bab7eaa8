/*
 * Keeps one serialized ad string for each placement, notification or float, in a private
 * preferences file. It is reached through one instance per process, which is created on first use.
 */
package ad.common;

import android.content.Context;
import android.content.SharedPreferences;

/** The last ads loaded for each placement, kept in preferences. */
public class CacheStore {

    private static CacheStore instance;
    private final SharedPreferences sp;

    private CacheStore(Context context) {
        sp = context.getSharedPreferences("ad_cache", Context.MODE_PRIVATE);
    }

    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so an activity passed in is
            // not held. Later calls ignore their context argument.
            instance = new CacheStore(context.getApplicationContext());
        }
        return instance;
    }

    public String getNotificationCache() {
        return sp.getString("notification", null);
    }

    public void putNotificationCache(String value) {
        // apply writes to disk in the background. A read right after it already sees the new value
        // in memory.
        sp.edit().putString("notification", value).apply();
    }

    public String getFloatCache() {
        return sp.getString("float", null);
    }

    public void putFloatCache(String value) {
        sp.edit().putString("float", value).apply();
    }
}
