/*
 * Tracks which placement keys are initialised and lists the event types recorded, under one
 * class-wide lock, and writes debug lines to the log.
 */
package ad.common;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Which ad placements are initialised, and the events recorded so far. */
public class SdkState {

    private static final Set<String> initialized = new HashSet<>();
    /**
     * Public, so code that reads it directly does not take the lock the methods below hold.
     */
    public static final List<String> events = new ArrayList<>();

    public static synchronized boolean isInitialized(String key) {
        return initialized.contains(key);
    }

    public static synchronized void init(Context context, String key) {
        // The context is unused and only the key is kept. Adding a key twice leaves the set as it
        // was.
        initialized.add(key);
    }

    public static synchronized void recordEvent(String type, EventData data) {
        events.add(type);
    }

    public static void log(String msg) {
        Log.d("AdSdk", msg);
    }
}
