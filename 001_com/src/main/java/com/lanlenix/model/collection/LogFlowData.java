/*
 * Copies one LogFlow. For event ("e") flows only, it parses the JSON data string into an object
 * chosen by event_type_id. Other flow types, empty data and unlisted type ids leave data null.
 */
package com.lanlenix.model.collection;

import com.google.gson.Gson;
import com.lanlenix.model.other.ClickAdData;
import com.lanlenix.model.other.InstalledApp2;

import java.util.Map;
import com.lanlenix.utils.StringUtils;

public class LogFlowData {
    public String flow_id;
    public String flow_type;
    public int event_type_id;
    public long timestamp;
    public String screen_name;
    public String query;
    public Object data;
    public String gps_lng;
    public String gps_lat;
    public String gps_detail;

    public LogFlowData(LogFlow logFlow) {
        flow_id = logFlow.flow_id;
        flow_type = logFlow.flow_type;
        event_type_id = logFlow.event_type_id;
        timestamp = logFlow.timestamp;
        screen_name = logFlow.screen_name;
        query = logFlow.query;
        gps_lng = logFlow.gps_lng;
        gps_lat = logFlow.gps_lat;
        gps_detail = logFlow.gps_detail;
        if ("e".equals(flow_type) && StringUtils.isNotEmpty(logFlow.data)) {
            // Malformed JSON is swallowed here, which leaves data null while the fields copied
            // above stay set.
            try {
                // For example, type 10001 with a name key gives an EventBusiness, and type 10100
                // gives a generic Map. Type 5 matches no branch, so data stays null.
                if (event_type_id == 1000) {
                    data = new Gson().fromJson(logFlow.data, InstalledApp2.class);
                } else if (event_type_id == 10) {
                    data = new Gson().fromJson(logFlow.data, ClickAdData.class);
                } else if (event_type_id == 10001) {
                    data = new Gson().fromJson(logFlow.data, EventBusiness.class);
                } else if (event_type_id == 10100) {
                    data = new Gson().fromJson(logFlow.data, Map.class);
                }
            } catch (Exception ignore) {}
        }
    }
}
