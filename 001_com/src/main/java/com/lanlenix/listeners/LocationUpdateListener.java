/*
 * Receives location updates from the SmartLocation library and ignores them; the location may be
 * null.
 */
package com.lanlenix.listeners;

import android.location.Location;
import androidx.annotation.Nullable;

import io.nlopez.smartlocation.OnLocationUpdatedListener;

public class LocationUpdateListener implements OnLocationUpdatedListener {

    @Override
    public void onLocationUpdated(@Nullable Location location) {

    }
}
