package com.lanlenix.utils;

import android.content.Context;

/**
 * A NetworkHelper that starts listening at once.
 */
public class NetworkMonitor extends NetworkHelper {

    public NetworkMonitor(Context context, Listener listener) {
        super(context);
        setListener(listener);
    }
}
