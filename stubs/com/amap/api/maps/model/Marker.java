// Stand-in for the AMap map SDK (com.amap.api.maps.model, not served): a marker on the map.
package com.amap.api.maps.model;

/**
 * startAnimation and setPositionByPixels only record their input; the SDK animates and moves the
 * marker.
 */
public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public com.amap.api.maps.model.animation.Animation animation;
    public boolean animating;
    public int pixelX;
    public int pixelY;

    public void setAnimation(com.amap.api.maps.model.animation.Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        animating = animation != null;
    }

    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    public String getTitle() {
        return options.title;
    }

    public LatLng getPosition() {
        return options.position;
    }
}
