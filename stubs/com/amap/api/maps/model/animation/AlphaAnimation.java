// Stand-in for the AMap map SDK's marker animation (not served).
package com.amap.api.maps.model.animation;

public class AlphaAnimation extends Animation {
    public final float from;
    public final float to;

    public AlphaAnimation(float from, float to) {
        this.from = from;
        this.to = to;
    }
}
