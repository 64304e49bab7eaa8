// Stand-in for the AMap map SDK (com.amap.api.maps, not served): the map's control settings.
package com.amap.api.maps;

public final class UiSettings {
    public boolean zoomControls = true;
    public boolean compass;
    public boolean myLocationButton;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setLogoBottomMargin(int margin) {
    }
}
