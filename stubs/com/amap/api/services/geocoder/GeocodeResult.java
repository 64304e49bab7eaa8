// Stand-in for the AMap search SDK (com.amap.api.services.geocoder, not served).
package com.amap.api.services.geocoder;

import java.util.List;

public final class GeocodeResult {
    private final List<GeocodeAddress> addresses;

    public GeocodeResult(List<GeocodeAddress> addresses) {
        this.addresses = addresses;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
