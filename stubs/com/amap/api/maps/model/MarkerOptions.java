// Stand-in for the AMap map SDK (com.amap.api.maps.model, not served).
package com.amap.api.maps.model;

/**
 * Snippet, draggable and icon are stored, but nothing here reads them.
 */
public final class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    String snippet;
    boolean draggable;
    BitmapDescriptor icon;

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
