// Stand-in for the AMap search SDK (com.amap.api.services.geocoder, not served).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Keeps only the formatted address and point; the AMap class also gives province, city and
 * district.
 */
public final class GeocodeAddress {
    private final String formatAddress;
    private final LatLonPoint point;

    public GeocodeAddress(String formatAddress, LatLonPoint point) {
        this.formatAddress = formatAddress;
        this.point = point;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
