// Stand-in for the AMap search SDK (com.amap.api.services.geocoder, not served).
package com.amap.api.services.geocoder;

public final class RegeocodeResult {
}
