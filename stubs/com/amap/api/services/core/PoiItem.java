// Stand-in for the AMap search SDK (com.amap.api.services.core, not served): one place.
package com.amap.api.services.core;

/**
 * Region getters always return an empty string; the SDK gives the place's province, city, district
 * and code.
 */
public class PoiItem {
    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return "";
    }

    public String getCityName() {
        return "";
    }

    public String getAdName() {
        return "";
    }

    public String getCityCode() {
        return "";
    }
}
