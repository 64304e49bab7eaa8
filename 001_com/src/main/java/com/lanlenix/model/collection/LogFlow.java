/*
 * Represents one entry in a log batch's flow: either a screen visit or a numbered event. The
 * convenience constructors stamp each entry with a newly generated flow_id, the current time, and
 * the longitude and latitude read from LocationUtils at that moment. All of them leave network and
 * operator at 0 and gps_detail null. Screen entries use flow_type "f" with event_type_id 0, while
 * event entries use "e", carry the given id and data, and leave screen_name null.
 */
package com.lanlenix.model.collection;

import com.lanlenix.model.jsonutil.Ignore;
import com.lanlenix.utils.LocationUtils;

import collection.DeviceInfo;

/**
 * 操作流水
 */
public class LogFlow{
    /**
     * id, network, operator and session_id carry the jsonutil Ignore annotation; id is private and
     * reached only via getId and setId.
     */
    @Ignore
    private Long id;
    //流水 Id
    public String flow_id;
    //流水类型
    public String flow_type;
    //事件类型 id
    public int event_type_id;
    //事件时间
    public long timestamp;
    //上一页
    public String screen_name;
    //查询
    public String query;
    @Ignore
    //网络环境
    public int network;
    @Ignore
    //运营商
    public int operator;
    // 会话 ID
    @Ignore
    public String session_id;
    //自定义数据
    public String data;
    //经度
    public String gps_lng;
    //纬度
    public String gps_lat;
    //位置详情
    public String gps_detail;

    /**
     * Leaves every field at its default, null or 0, for callers that fill it through setters.
     */
    public LogFlow() {

    }

    public String getData() {
        return data;
    }

    public int getEvent_type_id() {
        return event_type_id;
    }

    public String getFlow_id() {
        return flow_id;
    }

    public String getFlow_type() {
        return flow_type;
    }

    public String getGps_detail() {
        return gps_detail;
    }

    public String getGps_lat() {
        return gps_lat;
    }

    public String getGps_lng() {
        return gps_lng;
    }

    public Long getId() {
        return id;
    }

    public int getNetwork() {
        return network;
    }

    public int getOperator() {
        return operator;
    }

    public String getQuery() {
        return query;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getSession_id() {
        return session_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEvent_type_id(int event_type_id) {
        this.event_type_id = event_type_id;
    }

    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }

    public void setFlow_type(String flow_type) {
        this.flow_type = flow_type;
    }

    public void setGps_detail(String gps_detail) {
        this.gps_detail = gps_detail;
    }

    public void setGps_lat(String gps_lat) {
        this.gps_lat = gps_lat;
    }

    public void setGps_lng(String gps_lng) {
        this.gps_lng = gps_lng;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Screen entry without a query; query is set to an empty string rather than null.
     */
    public LogFlow(String sessionId, String screenName) {
        this(null, DeviceInfo.generateDeviceId(), "f", 0, System.currentTimeMillis(), screenName, "", 0, 0, sessionId, null, LocationUtils.getLongitude(), LocationUtils.getLatitude(), null);
    }

    /**
     * Same as the two-argument screen constructor, but records the given query as passed.
     */
    public LogFlow(String sessionId, String screenName, String query) {
        this(null, DeviceInfo.generateDeviceId(), "f", 0, System.currentTimeMillis(), screenName, query, 0, 0, sessionId, null, LocationUtils.getLongitude(), LocationUtils.getLatitude(), null);
    }

    /**
     * Event entry: eventId goes to event_type_id and data to data, while screen_name stays null
     * and query is empty.
     */
    public LogFlow(String sessionId, int eventId, String data) {
        this(null, DeviceInfo.generateDeviceId(), "e", eventId, System.currentTimeMillis(), null, "", 0, 0, sessionId, data, LocationUtils.getLongitude(), LocationUtils.getLatitude(), null);
    }

    /**
     * Assigns each argument to its field in order. gps_lng comes before gps_lat, and the
     * convenience constructors match this by passing getLongitude before getLatitude; swapping
     * either side would store the coordinates reversed.
     */
    public LogFlow(Long id, String flow_id, String flow_type, int event_type_id, long timestamp, String screen_name, String query, int network, int operator, String session_id, String data, String gps_lng, String gps_lat, String gps_detail) {
        this.id = id;
        this.flow_id = flow_id;
        this.flow_type = flow_type;
        this.event_type_id = event_type_id;
        this.timestamp = timestamp;
        this.screen_name = screen_name;
        this.query = query;
        this.network = network;
        this.operator = operator;
        this.session_id = session_id;
        this.data = data;
        this.gps_lng = gps_lng;
        this.gps_lat = gps_lat;
        this.gps_detail = gps_detail;
    }
}
