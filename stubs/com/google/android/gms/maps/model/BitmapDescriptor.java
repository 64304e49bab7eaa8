// Stand-in for Google Maps (com.google.android.gms.maps.model, not served): a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
