/*
 * Shows an AMap map centred on 36.312316, 105.34 at zoom 4 and drops a marker for each of a fixed
 * set of place names by geocoding them. Each geocode call runs its own asynchronous search, so
 * results arrive independently and in any order, and each adds at most one marker, built from the
 * first match. The other overrides forward activity lifecycle events to the MapView.
 */
package com.lanlenix.third_party.map;

import com.lanlenix.R;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

public class MapActivity extends AppCompatActivity {

    public MapView mapView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        AMap map = mapView.getMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(36.312316, 105.34), 4));
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false leaves the map's default marker-click handling in place.
                return false;
            }
        });
        geocode("上海");
        geocode("中国上海");
        geocode("江苏省昆山");
        geocode("昆山");
        geocode("湖北省武汉");
        geocode("湖北省武汉市");
        geocode("北京");
        geocode("西藏");
        geocode("大理");
    }

    /**
     * 添加位置标记
     */
    public final void geocode(String address) {
        // A new GeocodeSearch and listener are made for each call, so every result is tied to its
        // own query. The empty second argument sets no city.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        GeocodeQuery geocodeQuery = new GeocodeQuery(address, "");
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int i) {
                // 1000 is the success code. Only the first match is used, and its formatted
                // address becomes the marker title. A failure or an empty list adds nothing and
                // reports nothing.
                if (i == 1000) {
                    if (result.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress geocodeAddress = result.getGeocodeAddressList().get(0);
                        LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();
                        mapView.getMap().addMarker(new MarkerOptions().position(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude())).title(geocodeAddress.getFormatAddress()));
                    }
                }
            }
        });
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map after the activity's own teardown.
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView.onResume ()
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }
}
