package com.lanlenix.net.info.service;

import com.lanlenix.model.Vip.ServiceListData;

import app.api.OrderCenterApi;
import rx.Observable;

/**
 * The paid services of the news express: by service ids, or by one service type.
 */
public class NewsServiceApi {

    public static Observable<ServiceListData> serviceList(String serviceIds) {
        return OrderCenterApi.getServiceListByIds(serviceIds);
    }

    public static Observable<ServiceListData> getServiceList(int serviceType) {
        return OrderCenterApi.getServiceListById(serviceType);
    }
}
