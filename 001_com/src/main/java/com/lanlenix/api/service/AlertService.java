package com.lanlenix.api.service;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_oneYujingData;

import java.util.HashMap;
import java.util.Map;

import app.api.AlertCenterApi;
import app.http.HttpClient;
import rx.Observable;

/**
 * The price alerts of a spot product: list, add or update (type with its range), remove all.
 */
public class AlertService extends AlertCenterApi {

    public static Observable<Quotation_details_oneYujingData> getAlerts(String productId) {
        return request(HttpClient.get(basePath + "/query?alert_object=" + productId + "&object_type=1"), Quotation_details_oneYujingData.class);
    }

    public static Observable<BaseEntity> addAlert(String productId, int type, float from, float to) {
        return request(HttpClient.post(basePath + "/add").fields(alert(productId, type, from, to)), BaseEntity.class);
    }

    public static Observable<BaseEntity> updateAlert(String productId, int type, float from, float to) {
        return request(HttpClient.post(basePath + "/update").fields(alert(productId, type, from, to)), BaseEntity.class);
    }

    private static Map<String, String> alert(String productId, int type, float from, float to) {
        Map<String, String> params = new HashMap<>();
        params.put("alert_object", productId);
        params.put("object_type", "1");
        params.put("type", String.valueOf(type));
        params.put("lower_value", String.valueOf(from));
        params.put("upper_value", String.valueOf(to));
        return params;
    }

    public static Observable<BaseEntity> removeAlerts(String productId) {
        Map<String, String> params = new HashMap<>();
        params.put("alert_object", productId);
        params.put("object_type", "1");
        return request(HttpClient.post(basePath + "/delete").fields(params), BaseEntity.class);
    }
}
