// Stand-in for the AMap location SDK (com.amap.api.location, not served): one fix.
package com.amap.api.location;

import android.location.Location;

/**
 * Address getters always return empty strings, unlike the SDK's located address.
 */
public class AMapLocation extends Location {
    private final int errorCode;

    AMapLocation(int errorCode) {
        super("amap");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPoiName() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getCityCode() {
        return "";
    }
}
