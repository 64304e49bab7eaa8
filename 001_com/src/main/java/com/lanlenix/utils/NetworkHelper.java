/*
 * Keeps one connectivity broadcast receiver on the application context. It registers the receiver
 * when a listener is first set and unregisters it when the listener is cleared to null. Each
 * broadcast reports isConnected to the current listener.
 */
package com.lanlenix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener whether the device is online each time connectivity changes.
 */
public class NetworkHelper {

    public interface Listener {
        void onNetworkChanged(boolean connected);
    }

    private final Context context;
    private Listener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (listener != null) listener.onNetworkChanged(isConnected());
        }
    };

    public NetworkHelper(Context context) {
        // Holds the application context, so the registration is not bound to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    /** Starts listening with listener (null stops). */
    public void setListener(Listener listener) {
        // Only the null to non-null change registers, so swapping one listener for another keeps a
        // single registration; unregistering a receiver that was never registered would throw.
        if (this.listener == null && listener != null) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (this.listener != null && listener == null) {
            context.unregisterReceiver(receiver);
        }
        this.listener = listener;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
