/*
 * Lets the user pick a place on an AMap map and returns it to the caller as a PositionItem. The
 * shared positions list is filled from three places: the locate button gets a one-shot device fix,
 * a finished camera move that followed a user touch, and a Tip returned by SearchPositionActivity.
 * Each of these clears the list and then calls searchNearby, which appends up to 10 POIs within
 * 10000 m of the point (the locate path only does so after a successful fix). Selection is kept in
 * each item's isSelect flag, and the confirm view returns the first selected item with RESULT_OK
 * under the "data" extra. The mapTouched flag separates camera moves the user drags from moves the
 * code animates itself.
 */
package com.lanlenix.third_party.map;

import com.lanlenix.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.club.PositionItem;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class LocationSelectActivity extends BaseActivity {

    /**
     * Backing list of the adapter, passed to its constructor and to every setNewData call, so
     * callers change it in place and then refresh the adapter.
     */
    public List<PositionItem> positions;
    public BaseQuickAdapter<PositionItem, BaseViewHolder> adapter;
    public AMap map;
    public MapView mapView;
    public RecyclerView recyclerView;
    public ImageView locateButton;
    /**
     * Set to true by any touch on the map and reset to false before code-driven camera moves in
     * onItemClick and onActivityResult, so that only a user drag starts a new nearby search.
     */
    public boolean mapTouched;
    public CompositeSubscription disposables = new CompositeSubscription();

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {

    }

    @Override
    public void preInit(Bundle savedInstanceState) {
        super.preInit(savedInstanceState);
        // The layout and map must exist here, because initListeners registers listeners on map.
        setContentView(R.layout.activity_location_select);
        mapView = findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理

        map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setLogoBottomMargin(-80);
        // The built-in location layer is off; onLocated draws its own markers for the device
        // position.
        map.setMyLocationEnabled(false);
    }

    @Override
    public void initListeners() {
        // Uses adapter and locateButton, which are created in initView, and map from preInit, so
        // those must run before this method.
        findViewById(R.id.header_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.header_search).setOnClickListener(this::onSearchClick);
        findViewById(R.id.item).setOnClickListener(this::onConfirmClick);
        adapter.setOnItemClickListener(this::onItemClick);
        map.setOnMapTouchListener(this::onMapTouch);
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // This runs once when a move ends. It clears the list and starts one nearby
                // search.
                if (mapTouched) {
                    // target is the map centre where the move ended, which becomes the centre of
                    // the search circle.
                    LatLng latLng = cameraPosition.target;
                    positions.clear();
                    adapter.setNewData(positions);
                    searchNearby(latLng);
                }
            }
        });
        locateButton.setOnClickListener(this::onLocateClick);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        locateButton = findViewById(R.id.locate_button);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this)
                .setColor(ColorUtils2.getColor2(R.color.divider))
                .setSize(DensityUtils.dp2px(this, 1.0F)));
        positions = new ArrayList<>();
        adapter = new BaseQuickAdapter<PositionItem, BaseViewHolder>(R.layout.item_select_position, positions) {
            @Override
            public void convert(BaseViewHolder helper, PositionItem item) {
                helper.setText(R.id.position_name, item.poiName);
                helper.setText(R.id.position_address, item.address);
                // In this adapter library the boolean means visible, so the check mark shows only
                // on selected rows.
                helper.setGone(R.id.select_sign, item.isSelect);
            }
        };
        // Inflated against the list's parent only for layout params. It stays disabled until a
        // search finishes with nothing to show, so clearing the list does not flash the
        // placeholder.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_search_result, (ViewGroup) recyclerView.getParent(), false);
        adapter.setEmptyView(emptyView);
        adapter.isUseEmpty(false);
        recyclerView.setAdapter(adapter);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSearchClick(View v) {
        SearchPositionActivity.start(this);
    }

    /**
     * Does nothing and keeps the screen open if the list is empty or no item is selected.
     */
    private void onConfirmClick(View v) {
        if (positions.isEmpty()) {
            return;
        }
        PositionItem positionItem = null;
        for (PositionItem item : positions) {
            if (item.isSelect) {
                positionItem = item;
                break;
            }
        }
        if (positionItem != null) {
            Intent data = new Intent();
            data.putExtra("data", positionItem);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (positions.isEmpty()) {
            return;
        }
        PositionItem item = this.adapter.getItem(position);
        // Reset first so the camera animation below does not count as a user drag and trigger a
        // search that would clear the list.
        mapTouched = false;
        LatLng latLng = new LatLng(item.latLonPoint.getLatitude(), item.latLonPoint.getLongitude());
        map.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        // Clears every flag before setting the tapped one, so at most one row shows the check
        // mark.
        for (PositionItem item1 : positions) {
            item1.isSelect = false;
        }
        item.isSelect = true;
        this.adapter.notifyDataSetChanged();
        // Picks the locate button icon from the tapped row's id, comparing it with the id
        // onLocated gives the device-location item.
        if (item.id == "当前位置") {
            locateButton.setBackgroundResource(R.drawable.svg_locate_pressed);
        } else {
            locateButton.setBackgroundResource(R.drawable.svg_locate_normal);
        }
    }

    private void onMapTouch(MotionEvent motionEvent) {
        mapTouched = true;
    }

    private void onLocateClick(View v) {
        locate();
    }

    public final void locate() {
        // The list is emptied before the fix arrives. If creating the client throws, the method
        // returns with the list empty and the pressed icon still showing.
        locateButton.setBackgroundResource(R.drawable.svg_locate_pressed);
        positions.clear();
        adapter.setNewData(positions);
        AMapLocationClient mLocationClient;
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Timeout is in milliseconds (50 s). With the cache disabled and single-shot mode on, each
        // call makes one fresh fix and one callback.
        option.setHttpTimeOut(50000);
        option.setLocationCacheEnable(false);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
        //设置定位监听
        mLocationClient.setLocationListener(aMapLocation -> onLocated(mLocationClient, aMapLocation));
    }

    private void onLocated(AMapLocationClient mLocationClient, AMapLocation aMapLocation) {
        // Stopped and destroyed on the first callback, success or failure. On failure only a toast
        // is shown and the list stays empty.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {

            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());


            // Inflated with mapView only for layout params, without attaching, and then converted
            // to a bitmap icon.
            View locateMark = LayoutInflater.from(this).inflate(R.layout.layout_locate_mark, mapView, false);
            Marker marker = map.addMarker(new MarkerOptions().position(latLng)
                    .title("").snippet("")
                    .icon(BitmapDescriptorFactory.fromView(locateMark)));
            // The marker pulses between full and half opacity, taking 1000 ms for each direction.
            Animation alphaAnimation = new AlphaAnimation(1f, 0.5f);
            alphaAnimation.setDuration(1000);
            // repeat forever, reversing direction each time
            alphaAnimation.setRepeatCount(-1);
            alphaAnimation.setRepeatMode(2);
            marker.setAnimation(alphaAnimation);
            marker.startAnimation();
            // This second marker is fixed to the centre pixel of the map view, so it stays in the
            // middle while the map moves under it.
            Marker marker2 = map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .draggable(true)
                    .title("")
                    .snippet(""));
            marker2.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);
            // Zoom level 18. A camera move with mapTouched false does not trigger
            // onCameraChangeFinish's search.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            // Built as selected and as isMyLocation and added at index 0 before the search, so
            // searchNearby's auto-select leaves it as the only selected row.
            PositionItem item = new PositionItem("当前位置", new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), aMapLocation.getPoiName(), aMapLocation.getAddress());
            item.provinceName = aMapLocation.getProvince();
            item.cityName = aMapLocation.getCity();
            item.adName = aMapLocation.getAdCode();
            item.cityCode = aMapLocation.getCityCode();
            item.isSelect = true;
            item.isMyLocation = true;
            positions.add(item);
            adapter.notifyDataSetChanged();
            searchNearby(latLng);
        } else {
            ToastUtils.show("定位失败，请重新定位");
        }
    }

    public final void searchNearby(LatLng latLng) {
        // Empty keyword, type and city. The SearchBound below limits results to a circle of radius
        // 10000 m around latLng, and at most 10 results come back per page.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 10000));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // 1000 is the success code. Results are appended without clearing, so callers must
                // clear positions first.
                if (i == 1000) {
                    List<PoiItem> pois = poiResult.getPois();
                    if (ListUtils.isNotEmpty(pois)) {
                        for (PoiItem item : pois) {
                            positions.add(new PositionItem(item.getPoiId(), item.getLatLonPoint(), item.getTitle(), item.getSnippet(),
                                    item.getProvinceName(), item.getCityName(), item.getAdName(), item.getCityCode()));
                        }
                    }
                    // Example: after a drag the list is empty, 10 POIs are added and index 0
                    // becomes selected. After locate, index 0 is the device item, already
                    // selected, and the POIs stay unselected.
                    if (!positions.isEmpty() && !positions.get(0).isMyLocation) {
                        positions.get(0).isSelect = true;
                    }
                    // The empty view is enabled only when neither a seed item nor any POI is
                    // present.
                    adapter.isUseEmpty(positions.isEmpty());
                    adapter.setNewData(positions);

                } else {
                    // On any other code only the empty view is enabled; the list keeps whatever it
                    // held.
                    adapter.isUseEmpty(true);
                }
            }
        });
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 is the request code used by SearchPositionActivity.start.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            Tip tip = data.getParcelableExtra("data");
            positions.clear();
            adapter.setNewData(positions);
            mapTouched = false;
            LatLng latLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            locateButton.setBackgroundResource(R.drawable.svg_locate_normal);
            // The id is empty. The address falls back to the district when the Tip has none.
            PositionItem item = new PositionItem("", new LatLonPoint(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()), tip.getName(), StringUtils.isEmpty(tip.getAddress()) ? tip.getDistrict() : tip.getAddress());
            item.isSelect = true;
            // Marked as isMyLocation so the auto-select in searchNearby does not also select the
            // first POI.
            item.isMyLocation = true;
            positions.add(item);
            searchNearby(latLng);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any subscriptions still held before the map view is torn down.
        disposables.unsubscribe();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }
}
