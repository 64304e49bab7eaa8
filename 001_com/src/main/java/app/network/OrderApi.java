/*
 * Wraps order-center and service endpoints, mostly under orderCenterV2Url, using raw Volley method
 * codes: 0 for GET and 1 for POST. Reads go through sendJsonRequest with their query built into
 * the url. Writes use sendStringRequest for small form maps and sendEntityRequest for the
 * payment-result and order-creation calls. Most calls pass an empty app name; getServiceDetails
 * and createOrder pass ApiConfig.appName.
 */
package app.network;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VIpSureBean;
import com.lanlenix.model.Vip.VipRefreshToken_bean;
import com.lanlenix.model.Vip.VipServiceBean;
import com.lanlenix.model.Vip.VipServiceDetailsBean;
import com.lanlenix.model.Vip.VipSureBean_pay;
import com.lanlenix.model.Vip.Vip_dingdanBean;
import com.lanlenix.model.Vip.Vip_dingdanDetailsBean;
import com.lanlenix.model.Vip.Vip_orderInvioceBean;

import java.util.HashMap;
import java.util.Map;

public class OrderApi extends NetworkHelper {
    /**
     * Both urls are fixed when this class loads, from whatever ApiConfig.baseUrl holds at that
     * moment, so a later initUrls call does not reach them.
     */
    public static final String orderCenterUrl2 = (ApiConfig.baseUrl + "/ordercenter/");
    public static final String orderCenterV2Url = (ApiConfig.baseUrl + "/ordercenter/v2/");

    public static void confirmPayment(ApiCallback callback, Map<String, String> requestParams) {
        sendStringRequest(BaseEntity.class, 1, "", orderCenterV2Url + "payment_confirm", requestParams, callback);
    }

    public static void getOrderCount(ApiCallback callback, int ordstatus) {
        // An ordstatus of 0 drops the filter: 0 gives "order_count" and 3 gives
        // "order_count?order_status=3".
        sendJsonRequest(Vip_dingdanBean.class, 0, "", ordstatus != 0 ? orderCenterV2Url + "order_count?order_status=" + ordstatus : orderCenterV2Url + "order_count", callback);
    }

    public static void refreshToken(ApiCallback callback, String url) {
        sendJsonRequest(VipRefreshToken_bean.class, 0, "", ApiConfig.rootUrl + "/usercenter/refresh_token", callback);
    }

    public static void getPaymentResult(ApiCallback callback, String url, Map<String, String> requestParams) {
        // Plain JSON GET to the caller's full url.
        sendJsonRequest(VipSureBean_pay.class, 0, "", url, callback);
    }

    public static void postPaymentResult(ApiCallback callback, String url, Map<String, String> requestParams) {
        // Form-style entity POST of requestParams to the caller's full url.
        sendEntityRequest(VipSureBean_pay.class, 1, "", url, requestParams, callback);
    }

    public static void getServiceList(ApiCallback callback, int pageNum, int pagesize) {
        // status=1 and the app_names list are fixed; pageNum 2 with pagesize 10 adds
        // "&page=2&limit=10".
        sendJsonRequest(VipServiceBean.class, 0, "", orderCenterV2Url + "service_list?status=1&app_names=price,spotlite&page=" + pageNum + "&limit=" + pagesize, callback);
    }

    public static void getServiceDetails(int serviceId, ApiCallback callback) {
        // Goes to QuoteApi.SPOT_V3_URL rather than the order center.
        sendJsonRequest(VipServiceDetailsBean.class, 0, ApiConfig.appName, QuoteApi.SPOT_V3_URL + "service_details?service_id=" + serviceId, callback);
    }

    public static void createOrder(ApiCallback callback, Map<String, String> requestParams) {
        sendEntityRequest(VIpSureBean.class, 1, ApiConfig.appName, orderCenterV2Url + "create_order", requestParams, callback);
    }

    public static void getOrderList(ApiCallback callback, int orderStatus, int pageNum, int pageSize) {
        sendJsonRequest(Vip_dingdanBean.class, 0, "", orderCenterV2Url + "order_list?page=" + pageNum + "&limit=" + pageSize + "&status=" + orderStatus, callback);
    }

    public static void getOrderInfo(ApiCallback callback, String orderNumber) {
        sendJsonRequest(Vip_dingdanDetailsBean.class, 0, "", orderCenterV2Url + "order_info?order_number=" + orderNumber, callback);
    }

    public static void cancelOrder(ApiCallback callback, String orderNumber) {
        // Each call builds a fresh two-field map, so nothing carries over between orders.
        Map<String, String> requestParams = new HashMap();
        requestParams.put("auth_token", "token");
        requestParams.put("order_number", orderNumber);
        sendStringRequest(BaseEntity.class, 1, "", orderCenterV2Url + "cancel_order", requestParams, callback);
    }

    public static void getUserInvoices(ApiCallback callback) {
        sendJsonRequest(Vip_orderInvioceBean.class, 0, "", orderCenterV2Url + "user_invoice", callback);
    }

    public static void hideOrder(ApiCallback callback, String orderNumber) {
        Map<String, String> requestParams = new HashMap();
        requestParams.put("auth_token", "token");
        requestParams.put("order_number", orderNumber);
        // Same two fields as cancelOrder, posted to hide_order instead.
        sendStringRequest(BaseEntity.class, 1, "", orderCenterV2Url + "hide_order", requestParams, callback);
    }

    public static void getServiceListById(String orderiId, ApiCallback callback) {
        // The id is placed in the service_id query parameter as given.
        sendJsonRequest(ServiceListData.class, 0, "", orderCenterV2Url + "service_list?service_id=" + orderiId, callback);
    }
}
