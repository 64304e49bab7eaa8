package com.lanlenix.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lanlenix.base.SmmApplication;

/**
 * The device's last known position, as the text the collection logs and start_app send; empty
 * when there is none or location access is not granted.
 */
public class LocationUtils {

    private static Location lastLocation() {
        try {
            LocationManager manager = (LocationManager) SmmApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String getLatitude() {
        Location location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public static String getLongitude() {
        Location location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    /** "latitude,longitude", or empty. */
    public static String getLatLng() {
        Location location = lastLocation();
        return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
    }
}
