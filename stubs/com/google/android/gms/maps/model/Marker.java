// Stand-in for Google Maps (com.google.android.gms.maps.model, not served): a marker on the map,
// with the settings it was added with (copied, since callers reuse one MarkerOptions).
package com.google.android.gms.maps.model;

public final class Marker {
    public final LatLng position;
    public final String title;
    public final BitmapDescriptor icon;
    public final float rotation;
    private Object tag;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
        rotation = options.rotation;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
