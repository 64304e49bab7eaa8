/*
 * Shows the user's meeting history both as a list and as markers on a map. After the history
 * loads, each meeting's location text is geocoded asynchronously. Meetings are grouped in
 * `meetingsByAddress` under the first result's formatted address, and only the first meeting at a
 * new address adds a marker. Each marker's title is that address, so tapping a marker looks up its
 * group and replaces the list with those meetings. Tapping a list row opens the meeting in a
 * WeChat mini program.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppCenterApi;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.app.MeetingListResult;
import com.lanlenix.model.app.MyMeetingListResult;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

/**
 * 会展足迹
 */
public class MyMeetingActivity extends BaseActivity {
    public RecyclerView meetingList;
    public BaseQuickAdapter<MeetingListResult.DataBean.MeetingListBean, BaseViewHolder> meetingAdapter;
    public MapView meetingMap = null;
    public MapView mapView;
    /**
     * Maps a geocoded formatted address, which is also the marker title, to the meetings found
     * there. It is filled only by geocode callbacks and read by marker taps.
     */
    public Map<String, List<MeetingListResult.DataBean.MeetingListBean>> meetingsByAddress;
    public List<MeetingListResult.DataBean.MeetingListBean> meetings;

    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * 设置页面
     *
     * @param savedInstanceState 保存实例数据
     */
    @Override
    public void preInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_meeting);
        meetingMap = findViewById(R.id.meeting_map);
        // The map view needs the saved state forwarded here, and `onDestroy` forwarded later, to
        // manage its own lifecycle.
        meetingMap.onCreate(savedInstanceState);
        // Starts the camera at a fixed point at zoom level 4 before any markers exist.
        meetingMap.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(36.312316 , 105.34), 4));
    }

    /**
     * 初始化实例数据
     *
     * @param savedInstanceState 保存实例数据
     */
    @Override
    public void initBundle(Bundle savedInstanceState) {
        // pass
    }

    @Override
    public void initPreferences() {
        // pass
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        new TitleBar(this).setSubtitle("会展足迹").showBackButton(true);
        mapView = findViewById(R.id.meeting_map);
        meetingList = findViewById(R.id.meeting_list);
        meetingList.setLayoutManager(new LinearLayoutManager(this));
        meetingAdapter = new BaseQuickAdapter<MeetingListResult.DataBean.MeetingListBean, BaseViewHolder>(R.layout.listitem_my_meeting) {
            @Override
            public void convert(BaseViewHolder helper, MeetingListResult.DataBean.MeetingListBean item) {
                helper.setText(R.id.title_text, item.title);
                ImageView imageView = helper.getView(R.id.thumb_image);
                if(StringUtils.isEmpty(item.thumb)) {
                    ImageLoader.loadActivityImage(getActivity(), imageView, R.mipmap.ic_meeting_item_placeholder);
                } else {
                    ImageLoader.loadActivityImageUrl(getActivity(), imageView, item.thumb);
                }
                helper.setText(R.id.time_text, item.getTime());
                helper.setText(R.id.location_text, item.location);

                // Rows are grouped by `time_ago`. Row 0 always shows its label, and each later row
                // shows one only when it differs from the row above. For example, "A", "A", "B"
                // shows labels on rows 0 and 2 only.
                int position = helper.getAdapterPosition();
                if(position == 0) {
                    helper.setText(R.id.order_text, item.time_ago);
                    helper.setGone(R.id.view, true);
                    helper.setVisible(R.id.order_text, true);
                } else {
                    MeetingListResult.DataBean.MeetingListBean last = meetingAdapter.getItem(position - 1);
                    if(item.time_ago.equals(last.time_ago)) {
                        // The separator is removed with GONE, while the label uses INVISIBLE and
                        // keeps its space, so the rows stay aligned.
                        helper.setGone(R.id.view, false);
                        helper.setVisible(R.id.order_text, false);
                    } else {
                        helper.setText(R.id.order_text, item.time_ago);
                        helper.setGone(R.id.view, true);
                        helper.setVisible(R.id.order_text, true);
                    }
                }
            }
        };
        // Replaces the empty view's subtitle with an empty string so only the custom message is
        // visible.
        View empty = getLayoutInflater().inflate(R.layout.my_empty_view, (ViewGroup) meetingList.getParent(), false);
        TextView emptyText = empty.findViewById(R.id.tv_empty);
        emptyText.setText("您还没有会议记录~");
        TextView subtitle = empty.findViewById(R.id.subtitle);
        subtitle.setText("");
        meetingAdapter.setEmptyView(empty);
        meetingList.setAdapter(meetingAdapter);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Created before the request starts so geocode callbacks always have a map to add to.
        meetingsByAddress = new ArrayMap<>();
        Subscription subscription = AppCenterApi.getMyMeetings()
                .subscribe(RxSchedulers.subscriber(this::onMeetingsLoaded));
        disposables.add(subscription);
    }

    private void onMeetingsLoaded(MyMeetingListResult result) {
        // A failed response is ignored, which leaves the list empty and the map without markers.
        if(!result.success()) {
            return;
        }
        meetings = result.data;
        // Geocoding starts before the list is filled, but its results arrive later. The list shows
        // every meeting at once, while markers appear one by one.
        geocodeMeetings(meetings);
        meetingAdapter.setNewData(meetings);
    }

    public final void geocodeMeetings(List<MeetingListResult.DataBean.MeetingListBean> meetings) {
        for(MeetingListResult.DataBean.MeetingListBean m : meetings) {
            addMeetingToMap(m);
        }
    }

    public final void addMeetingToMap(MeetingListResult.DataBean.MeetingListBean meeting) {
        // Each meeting gets its own search and listener, so the callback captures exactly that
        // meeting. The empty city argument leaves the search unrestricted by city.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        GeocodeQuery geocodeQuery = new GeocodeQuery(meeting.location, "");
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // A failed search or an empty result list leaves the meeting out of the map,
                // though it still appears in the list.
                if (rCode == AMapException.CODE_AMAP_SUCCESS &&
                        geocodeResult.getGeocodeAddressList().size() > 0 ) {
                    GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                    // Groups by the first result's formatted address, so two location strings that
                    // geocode to the same address share one marker. Each group's order follows the
                    // order the callbacks arrive in.
                    List<MeetingListResult.DataBean.MeetingListBean> meetings =
                            meetingsByAddress.get(geocodeAddress.getFormatAddress());
                    if(ListUtils.isNotEmpty(meetings)) {
                        meetings.add(meeting);
                    } else {
                        meetings = new ArrayList<>();
                        meetings.add(meeting);
                        // Only the first meeting at an address stores a new group and adds a
                        // marker. Later meetings at that address join the list without a second
                        // marker.
                        meetingsByAddress.put(geocodeAddress.getFormatAddress(), meetings);
                        LatLonPoint point = geocodeAddress.getLatLonPoint();
                        MarkerOptions marker = new MarkerOptions()
                                .position(new LatLng(point.getLatitude(), point.getLongitude()))
                                .title(geocodeAddress.getFormatAddress());
                        meetingMap.getMap().addMarker(marker);
                    }
                }
            }
        });
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    /**
     * 初始化监听器
     */
    @Override
    public void initListeners() {
        meetingMap.getMap().setOnMarkerClickListener(this::onMarkerClick);
        meetingAdapter.setOnItemClickListener(this::onItemClick);
    }

    private boolean onMarkerClick(Marker marker) {
        // The marker title matches a `meetingsByAddress` key. The list is replaced with only that
        // address's meetings.
        List<MeetingListResult.DataBean.MeetingListBean> meetings = meetingsByAddress.get(marker.getTitle());
        meetingAdapter.setNewData(meetings);
        // Returning false lets the map still apply its default marker handling.
        return false;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Checks for WeChat first, because the row opens a mini program inside WeChat.
        if (!ShareHelper.isInstalled(getActivity(), SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show("未安装微信");
            return;
        }
        MeetingListResult.DataBean.MeetingListBean listBean = meetingAdapter.getItem(position);
        if (listBean == null) {
            return;
        }
        // Builds the mini program path from the meeting id and this screen's title, with the
        // middle argument left empty.
        WeChatHelper.launchMiniProgram(getActivity(), AppConstants.buildMeetingPath(listBean.id, "", "会展足迹"));
    }

    /**
     * 销毁视图前
     */
    @Override
    public void onDestroy() {
        // Forwards destruction to the map view, then cancels the meetings request so its callback
        // cannot touch the destroyed screen.
        meetingMap.onDestroy();
        super.onDestroy();
        disposables.unsubscribe();
    }
}
