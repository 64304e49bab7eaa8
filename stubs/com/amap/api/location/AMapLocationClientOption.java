// Stand-in for the AMap location SDK (com.amap.api.location, not served): the options a caller sets.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setHttpTimeOut(long millis) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }

    public void setOnceLocation(boolean once) {
    }
}
