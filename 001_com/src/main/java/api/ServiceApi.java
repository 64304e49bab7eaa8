/*
 * Forwards the service screens' calls to OrderCenterApi, which makes the requests. getAppList is
 * an instance method: it subscribes the caller's Subscriber itself and returns the Subscription.
 * The other methods are static and return the OrderCenterApi Observable for the caller to
 * subscribe to. The only state is the lazily created instance.
 */
package api;

import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.information.RecommandPlanListResult;
import com.lanlenix.model.order.event.AppListResult;
import com.lanlenix.model.order.event.HomePageResult;
import com.lanlenix.model.order.event.ServiceListResult;

import app.api.OrderCenterApi;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * The paid services and their events under the names the service screens use (see OrderCenterApi).
 */
public class ServiceApi {

    /**
     * Created on the first getInstance call with no lock; the class has no other fields, so every
     * instance behaves alike.
     */
    private static ServiceApi instance;

    public static ServiceApi getInstance() {
        if (instance == null) {
            instance = new ServiceApi();
        }
        return instance;
    }

    /** The apps (tabs) of the service list. */
    public Subscription getAppList(Subscriber<AppListResult> subscriber) {
        // Subscribes right away; the caller keeps the returned Subscription to unsubscribe when
        // its screen goes away.
        return OrderCenterApi.getAppList().subscribe(subscriber);
    }

    /** The services of one filter type. */
    public static Observable<ServiceListData> getServiceList(int filterType) {
        return OrderCenterApi.getServiceListById(filterType);
    }

    /**
     * This overload lists one app's services page by page, while the int overload filters by type.
     */
    public static Observable<ServiceListResult> getServiceList(String appId, int page, int pageSize) {
        return OrderCenterApi.getServiceList(appId, page, pageSize);
    }

    public static Observable<HomePageResult> getHomeEvents(int page, int pageSize) {
        return OrderCenterApi.getHomePage(page, pageSize);
    }

    public static Observable<RecommandPlanListResult> getRecommendPlans(int serviceId, int priceType) {
        return OrderCenterApi.getRecommendPlanList(serviceId, priceType);
    }
}
