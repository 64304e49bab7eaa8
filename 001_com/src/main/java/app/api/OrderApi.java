/*
 * Wraps order-center endpoints. Each method builds a URL from the order-center base, another base,
 * or a URL the caller passes in, and hands it with a response class to one of three RequestBase
 * helpers. sendTaggedStringRequest and sendEntityRequest take a params map and carry every POST
 * here, while sendJsonGet takes no map and carries every GET. Unlike MallApi and QuestionApi, most
 * signatures here take the callback first.
 */
package app.api;

import com.android.volley.Request;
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

public class OrderApi extends RequestBase {

    /**
     * This is evaluated once, when OrderApi is initialized. Reading ApiConfig.platformUrl triggers
     * ApiConfig's static initializer first, so useProduction has already chosen the host.
     */
    public final static String orderCenterV2Url = ApiConfig.platformUrl + "/ordercenter/v2/";
    public final static String orderCenterUrl2 = ApiConfig.platformUrl + "/ordercenter/";

    /**
     * 取消订单
     * @param callback callback
     * @param orderNumber 订单号
     */
    public static void cancelOrder(ResponseCallback callback, String orderNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", "token");
        // The order number goes in the POST map, not the URL; hideOrder builds the same two fields
        // for its own endpoint.
        params.put("order_number", orderNumber);
        // The third argument is "" here, as in most calls in this class; only createOrder and
        // serviceDetails pass ApiConfig.appName.
        sendTaggedStringRequest(
                BaseEntity.class,
                Request.Method.POST,
                "",
                orderCenterV2Url + "cancel_order",
                params, callback);
    }

    /**
     * 创建订单
     * @param callback callback
     * @param params params
     */
    public static void createOrder(ResponseCallback callback, Map<String, String> params) {
        // The caller builds the whole map, which is posted unchanged and parsed into VIpSureBean.
        sendEntityRequest(
                VIpSureBean.class,
                Request.Method.POST,
                ApiConfig.appName,
                orderCenterV2Url + "create_order",
                params, callback);
    }

    /**
     * 隐藏订单
     * @param callback callback
     * @param orderNumber orderNumber
     */
    public static void hideOrder(ResponseCallback callback, String orderNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", "token");
        params.put("order_number", orderNumber);
        sendTaggedStringRequest(
                BaseEntity.class,
                Request.Method.POST,
                "",
                orderCenterV2Url + "hide_order",
                params, callback);
    }

    /**
     * 获取用户发票
     * @param callback callback
     */
    public static void userInvoice(ResponseCallback callback) {
        sendJsonGet(
                Vip_orderInvioceBean.class,
                Request.Method.GET,
                "",
                orderCenterV2Url + "user_invoice",
                callback);
    }

    /**
     * 服务详情
     * @param service_id service_id
     * @param callback callback
     */
    public static void serviceDetails(int service_id, ResponseCallback callback) {
        // Unlike the other order calls, this one targets SpotApi.spotV3Base; service_id 7 gives
        // spotV3Base + "/service_details?service_id=7".
        sendJsonGet(
                VipServiceDetailsBean.class,
                Request.Method.GET,
                ApiConfig.appName,
                SpotApi.spotV3Base + "/service_details?service_id=" + service_id,
                callback);
    }

    /**
     * 服务列表
     * @param callback callback
     * @param page page
     * @param limit limit
     */
    public static void serviceList(ResponseCallback callback,int page,int limit) {
        // status=1 and the app_names list are fixed, and only page and limit vary; page 2 with
        // limit 10 appends "&page=2&limit=10".
        sendJsonGet(
                VipServiceBean.class,
                Request.Method.GET,
                "",
                orderCenterV2Url + "service_list?status=1&app_names=price,spotlite&page="+page+"&limit="+limit,
                callback);
    }

    /**
     * 服务列表通过ID
     * @param serviceId serviceId
     * @param callback callback
     */
    public static void serviceListById(String serviceId, ResponseCallback callback) {
        // This hits the same service_list endpoint as serviceList, filters by service_id instead,
        // and parses into ServiceListData.
        sendJsonGet(
                ServiceListData.class,
                Request.Method.GET,
                "",
                orderCenterV2Url + "service_list?service_id=" + serviceId,
                callback);
    }

    /**
     * 获取订单列表
     * @param callback callback
     * @param status 订单状态
     * @param page 页数
     * @param limit 每页大小
     */
    public static void orderList(ResponseCallback callback, int status, int page, int limit) {
        // status is always sent, even 0, unlike in orderCount; status 0, page 1 and limit 20 give
        // "order_list?page=1&limit=20&status=0".
        sendJsonGet(
                Vip_dingdanBean.class,
                Request.Method.GET,
                "",
                orderCenterV2Url + "order_list?page=" + page + "&limit=" + limit + "&status=" + status,
                callback);
    }

    /**
     * 获取订单详情
     * @param orderNumber orderNumber
     * @param callback callback
     */
    public static void orderInfo(ResponseCallback callback, String orderNumber) {
        sendJsonGet(
                Vip_dingdanDetailsBean.class,
                Request.Method.GET,
                "",
                orderCenterV2Url + "order_info?order_number=" + orderNumber,
                callback);
    }

    /**
     * 订单数量
     */
    public static void orderCount(ResponseCallback callback, int status) {
        String orderUrl;
        // A status of 0 leaves order_status out of the URL; any other value, e.g. 3, gives
        // "order_count?order_status=3".
        if (status!=0){
            orderUrl = orderCenterV2Url + "order_count?order_status=" + status;
        }else{
            orderUrl = orderCenterV2Url + "order_count";
        }

        // The count reply is parsed into the same class as orderList.
        sendJsonGet(
                Vip_dingdanBean.class,
                Request.Method.GET,
                "",
                orderUrl,
                callback);

    }

    /**
     * 刷新token
     * @param callback callback
     * @param refreshToken 刷新token
     */
    public static void refreshToken(ResponseCallback callback, String refreshToken) {
        sendJsonGet(
                VipRefreshToken_bean.class,
                Request.Method.GET,
                "",
                ApiConfig.rootUrl + "/usercenter/refresh_token",
                callback);
    }

    /**
     * 按给定地址获取支付信息（GET）
     *
     * @param url      请求地址
     * @param callback callback
     */
    public static void payByUrl(ResponseCallback callback, String url, Map<String, String> params) {
        // The caller supplies the complete URL, which is sent as a GET and parsed into
        // VipSureBean_pay.
        sendJsonGet(
                VipSureBean_pay.class,
                Request.Method.GET,
                "",
                url,
                callback);
    }
    /**
     * 按给定地址提交支付请求（POST）
     *
     * @param url      请求地址
     * @param callback callback
     */
    public static void postPayByUrl(ResponseCallback callback, String url, Map<String, String> params) {
        // This uses the same response class as payByUrl, but POSTs the caller's params through
        // sendEntityRequest.
        sendEntityRequest(
                VipSureBean_pay.class,
                Request.Method.POST,
                "",
                url,
                params,
                callback);
    }

    /**
     * 确认支付
     * @param callback
     * @param params
     */
    public static void paymentConfirm(ResponseCallback callback, Map<String, String> params){
        // The caller's map is posted to payment_confirm through the string helper, and only a
        // BaseEntity is parsed back.
        sendTaggedStringRequest(
                BaseEntity.class,
                Request.Method.POST,
                "",
                orderCenterV2Url + "payment_confirm",
                params,callback);
    }

}
