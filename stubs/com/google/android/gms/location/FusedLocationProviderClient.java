// Stand-in for Play services' fused location client (not served). Location is a device: the run
// names the position in the system property location.fix ("lat,lng" or "lat,lng,bearing"); each
// request gets that fix once, on the main thread. Without the property no fix arrives.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public final class FusedLocationProviderClient {
    private LocationCallback active;

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        active = callback;
        String fix = System.getProperty("location.fix", "");
        if (fix.isEmpty()) {
            return;
        }
        String[] p = fix.split(",");
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(p[0].trim()));
        location.setLongitude(Double.parseDouble(p[1].trim()));
        if (p.length > 2) {
            location.setBearing(Float.parseFloat(p[2].trim()));
        }
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(() -> {
            if (active == callback) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        });
    }

    public void removeLocationUpdates(LocationCallback callback) {
        if (active == callback) {
            active = null;
        }
    }
}
