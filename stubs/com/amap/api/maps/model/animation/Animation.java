// Stand-in for the AMap map SDK's marker animation (not served): the settings callers give.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    public long duration;
    public int repeatCount;
    public int repeatMode;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }
}
