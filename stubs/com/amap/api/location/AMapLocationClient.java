// Stand-in for the AMap location SDK (com.amap.api.location, not served). Location is a device:
// the run names the position in the system property location.fix ("lat,lng"); startLocation
// answers it once on the main thread (error code 0), or error code 12 (no fix) without it.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started || listener == null) {
                return;
            }
            String[] fix = System.getProperty("location.fix", "").split(",");
            AMapLocation location = new AMapLocation(fix.length < 2 ? 12 : 0);
            if (fix.length >= 2) {
                location.setLatitude(Double.parseDouble(fix[0].trim()));
                location.setLongitude(Double.parseDouble(fix[1].trim()));
            }
            listener.onLocationChanged(location);
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
