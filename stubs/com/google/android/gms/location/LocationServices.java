// Stand-in for Play services' LocationServices (not served).
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    public static final Object API = new Object();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }
}
