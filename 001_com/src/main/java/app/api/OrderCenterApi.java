/*
 * Turns order-centre calls for coupons, plans, services and event listings into static methods.
 * Each calls HttpClient.init(), builds one GET or POST, and returns the inherited request helper's
 * Observable parsed into the given result class. URLs come from v2 and v3 roots built once from
 * ApiConfig.baseUrl, with event endpoints under v3/event. No state is kept between calls beyond
 * these constant URLs.
 */
package app.api;

import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.HttpClient;
import app.network.ApiConfig;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.information.PlanListResult;
import com.lanlenix.model.information.RecommandPlanListResult;
import com.lanlenix.model.order.CouponCodeInfo;
import com.lanlenix.model.order.CouponDetail;
import com.lanlenix.model.order.CouponInfo;
import com.lanlenix.model.order.SoftPatentInfoResult;
import com.lanlenix.model.order.event.AppListResult;
import com.lanlenix.model.order.event.HomePageResult;
import com.lanlenix.model.order.event.ServiceInfoResult;
import com.lanlenix.model.order.event.ServiceListResult;
import rx.Observable;

public class OrderCenterApi extends BaseApi {
    public static final String orderCenterV2Url = ApiConfig.baseUrl + "/ordercenter/v2";
    public static final String orderCenterV3Url = ApiConfig.baseUrl + "/ordercenter/v3";
    /**
     * Derived from the v3 root, so event calls go to ApiConfig.baseUrl +
     * "/ordercenter/v3/event/...".
     */
    public final static String eventUrl = orderCenterV3Url + "/event";

    /**
     * 校验优惠券码
     */
    public static Observable<CouponCodeInfo> validateCoupon(int serviceId, int priceType, String couponCode) {
        HttpClient.init();
        // Checks a typed coupon code against one service and price type; lang is always "cn" and
        // is added on the builder after the chained query calls.
        GetRequest request = HttpClient.get(orderCenterV3Url + "/coupon_code_validator")
                .queryInt("service_id", serviceId)
                .queryInt("price_type", priceType)
                .query("coupon_code", couponCode);
        request.query("lang", "cn");

        return request(request, CouponCodeInfo.class);
    }

    /**
     * 获取优惠券详情
     */
    public static Observable<CouponDetail> getECouponDetail(String serial_number) {
        HttpClient.init();
        GetRequest request = HttpClient.get(orderCenterV3Url + "/e_coupon_info")
                .query("serial_number", serial_number);

        return request(request, CouponDetail.class);
    }

    /**
     * APP活动APP渠道列表
     */
    public static Observable<AppListResult> getAppList() {
        HttpClient.init();
        GetRequest request = HttpClient.get(eventUrl + "/app_list");
        return request(request, AppListResult.class);
    }

    /**
     * 商品服务列表
     */
    public static Observable<HomePageResult> getHomePage(int page, int page_size) {
        HttpClient.init();
        GetRequest request = HttpClient.get(eventUrl + "/homepage")
                .queryInt("page", page)
                .queryInt("page_size", page_size);
        return request(request, HomePageResult.class);
    }

    /**
     * 获取服务分类列表
     */
    public static Observable<ServiceListResult> getServiceList(String app_id, int page, int page_size) {
        HttpClient.init();
        GetRequest request = HttpClient.get(eventUrl + "/service_list")
                .query("app_id", app_id)
                .queryInt("page", page)
                .queryInt("page_size", page_size);
        return request(request, ServiceListResult.class);
    }

    /**
     * 分享
     */
    public static Observable<BaseEntity> getServiceShare(int event_id, String unique_id, int service_id, int price_type) {
        HttpClient.init();
        // Sends a POST, not a GET, carrying the event, unique id, service and price type as form
        // fields; only the base result is returned.
        BaseRequest request = HttpClient.post(eventUrl + "/service_share")
                .fieldInt("event_id", event_id)
                .field("unique_id", unique_id)
                .fieldInt("service_id", service_id)
                .fieldInt("price_type", price_type);

        return request(request, BaseEntity.class);
    }

    /**
     * 获取优惠券列表
     */
    public static Observable<CouponInfo> getMyECouponList(int filter_type, int page, int pagesize) {
        HttpClient.init();
        // The pagesize argument is sent under the key page_size, e.g. page 1 and pagesize 10 ask
        // for the first ten coupons matching filter_type.
        GetRequest request = HttpClient.get(orderCenterV3Url + "/my_e_coupon_list")
                .queryInt("filter_type", filter_type)
                .queryInt("page", page)
                .queryInt("page_size", pagesize);

        return request(request, CouponInfo.class);
    }

    public static Observable<CouponInfo> getAvailableCoupons(int serviceId, int priceType) {
        HttpClient.init();
        // Uses the same my_e_coupon_list path as getMyECouponList, narrowed to one service and
        // price type, with filter_type 1, page 1 and page_size 100 always set, so it asks only for
        // a first page of up to 100 entries.
        GetRequest request = HttpClient.get(orderCenterV3Url + "/my_e_coupon_list")
                .queryInt("service_id", serviceId)
                .queryInt("price_type", priceType)
                .queryInt("filter_type", 1)
                .queryInt("page", 1)
                .queryInt("page_size", 100);

        return request(request, CouponInfo.class);
    }

    /**
     * 获取套餐列表
     */
    public static Observable<PlanListResult> getPlanList(String service_id) {
        HttpClient.init();
        // service_id is sent under the key plan_id; String.valueOf returns the same text for a
        // String, and a null argument becomes the text "null".
        GetRequest request = HttpClient.get(orderCenterV2Url + "/plan_list")
                .query("plan_id", String.valueOf(service_id));

        return request(request, PlanListResult.class);
    }

    /**
     * 获取推荐套餐列表
     */
    public static Observable<RecommandPlanListResult> getRecommendPlanList(int service_id, int price_type) {
        HttpClient.init();
        // Both ints are converted to text with String.valueOf, e.g. service 3 and price type 1 are
        // sent as "3" and "1".
        GetRequest request = HttpClient.get(orderCenterV2Url + "/recommend_plan_list")
                .query("service_id", String.valueOf(service_id))
                .query("price_type", String.valueOf(price_type));
        return request(request, RecommandPlanListResult.class);
    }

    /**
     * Fetches one service's event details from the v3 event path, keyed by service and price type.
     */
    public static Observable<ServiceInfoResult> getServiceInfo(int service_id, int price_type) {
        HttpClient.init();
        GetRequest request = HttpClient.get(eventUrl + "/service_info")
                .queryInt("service_id", service_id)
                .queryInt("price_type", price_type);

        return request(request, ServiceInfoResult.class);
    }

    /**
     * 获取服务列表
     */
    public static Observable<ServiceListData> getServiceListById(int filter_type_id) {
        HttpClient.init();
        // filter_type_id goes out under the key service_id, and filter_type is always "app".
        GetRequest request = HttpClient.get(orderCenterV2Url + "/service_list")
                .query("service_id", String.valueOf(filter_type_id))
                .query("filter_type", "app");

        return request(request, ServiceListData.class);
    }

    /**
     * Same service_list path as the single-id call, but the ids string is sent unchanged under
     * service_ids instead of service_id.
     */
    public static Observable<ServiceListData> getServiceListByIds(String ids) {
        HttpClient.init();
        GetRequest request = HttpClient.get(orderCenterV2Url + "/service_list")
                .query("service_ids", ids)
                .query("filter_type", "app");

        return request(request, ServiceListData.class);
    }

    /**
     * 获取软著专利的相关信息
     */
    public static Observable<SoftPatentInfoResult> getSoftPatentInfo(int service_id, int price_type) {
        // Looks up the soft-patent details for one service and price type from the v2 root.
        HttpClient.init();
        GetRequest request = HttpClient.get(orderCenterV2Url + "/soft_patent_info")
                .queryInt("service_id", service_id)
                .queryInt("price_type", price_type);
        return request(request, SoftPatentInfoResult.class);
    }

    /**
     * 订单使用优惠券
     */
    public static Observable<BaseEntity> useCoupon(String coupon_number) {
        HttpClient.init();
        // Posts a single coupon_number form field to the v2 using_coupon path and returns only the
        // base result.
        BaseRequest request = HttpClient.post(orderCenterV2Url + "/using_coupon")
                .field("coupon_number", coupon_number);

        return request(request, BaseEntity.class);
    }
}
