// Stand-in for Google Maps (com.google.android.gms.maps.model, not served): the settings a marker
// is added with.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    /**
     * Settings are public fields here; the real MarkerOptions keeps them private and exposes them
     * through getters such as getPosition.
     */
    public LatLng position;
    public String title;
    public BitmapDescriptor icon;
    public float anchorU = 0.5f, anchorV = 1f, rotation;
    public boolean flat;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }
}
