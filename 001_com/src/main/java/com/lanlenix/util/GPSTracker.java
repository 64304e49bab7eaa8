/*
 * Reads the last known location once, in the constructor, trying the GPS provider first and the
 * network provider only when GPS has no fix. Later calls only read that stored fix and never
 * refresh it.
 */
package com.lanlenix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location (GPS, else network) at the time it is made.
 */
public class GPSTracker {
    private Location location;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        // A missing permission throws SecurityException and an unknown provider throws
        // IllegalArgumentException; both leave location null, so canGetLocation reports false.
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            location = null;
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * With no fix both coordinates come back 0; check canGetLocation to tell this apart from a
     * real point at 0,0.
     */
    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
