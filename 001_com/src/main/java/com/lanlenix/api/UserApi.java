/*
 * Builds urls and parameter sets for account, attention, invoice title, mall, category and
 * instrument requests. It hands them to the inherited sendStringRequest, to
 * CachedRequests.fetchWithCache, or straight to the application's Volley queue. Cached GETs pass
 * through request(type, ...), which every quote and timeline helper ends in; form posts that need
 * the session get the stored token through withToken. Many public methods are aliases that forward
 * their arguments unchanged, so screens using either name reach the same endpoint.
 */
package com.lanlenix.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.CompanyTitleResult;
import com.lanlenix.model.Quotation_main.AttentionAllBean;
import com.lanlenix.model.Quotation_main.AttentionBean;
import com.lanlenix.model.Quotation_main.AttentionInsBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.found.Foung_iecd_parent_type;
import com.lanlenix.model.mallCenter.MallInfoByIdResult;
import com.lanlenix.model.mallCenter.SellBuyUserInfoResult;
import com.lanlenix.model.mallCenter.UserMallInfoResult;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.SpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.api.EntityCallback;
import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.CachedRequests;
import app.network.ResultCallback;
import http.JsonRequest;

/**
 * The account, attention, mall and quote requests the older screens make, on top of
 * app.network.UserApi. GETs hand a cached copy to the EntityCallback first (when one is given);
 * instrument paths ("id/current", "id/timeline") are under the quote center.
 */
public class UserApi extends app.network.UserApi {

    /** Prefix of message center urls. */
    public static final String messageServer = ApiConfig.baseUrl;
    /** Prefix of "spotcenter/..." paths. */
    public static final String spotBaseUrl = ApiConfig.rootUrl;

    /**
     * Adapts the EntityCallback to a ResultCallback through a method reference to onLoaded; a null
     * callback maps to null rather than to a wrapper, so fetchWithCache receives null when the
     * caller gave none.
     */
    private static ResultCallback cached(EntityCallback callback) {
        return callback == null ? null : callback::onLoaded;
    }

    /**
     * Puts SpUtils.token under "token", replacing any value already there. A non-null map is
     * changed in place, so the caller's map carries the token afterwards; null yields a fresh map
     * holding only the token. The token is read at call time, so whatever is stored when each
     * request is built is what gets sent.
     */
    private static Map<String, String> withToken(Map<String, String> params) {
        Map<String, String> map = params == null ? new HashMap<>() : params;
        map.put("token", SpUtils.token);
        return map;
    }

    // Any entity class.

    public static JsonRequest request(Class<? extends BaseEntity> type, ApiCallback callback, String url, EntityCallback entityCallback) {
        // Each cached GET in this class funnels into this call with ApiConfig.appName; the
        // returned JsonRequest is passed back up through every wrapper.
        return CachedRequests.fetchWithCache(type, Request.Method.GET, ApiConfig.appName, url, callback, cached(entityCallback));
    }

    public static JsonRequest requestBean(Class<? extends BaseEntity> type, ApiCallback callback, String url, EntityCallback entityCallback) {
        return request(type, callback, url, entityCallback);
    }

    public static void post(Class<? extends BaseEntity> type, ApiCallback callback, String url, EntityCallback entityCallback, Map<String, String> params) {
        // The params map is sent as given; unlike the usercenter posts below, no token is added
        // here.
        sendStringRequest(type, Request.Method.POST, ApiConfig.appName, url, params, callback);
    }

    /** A form post whose answer only tells success. */
    public static void request(ApiCallback callback, String url, EntityCallback entityCallback, Map<String, String> params) {
        // Overload resolution picks this one by its four arguments ending in a Map; it forwards to
        // post with BaseEntity as the type.
        post(BaseEntity.class, callback, url, entityCallback, params);
    }

    // Quotes of an instrument.

    public static JsonRequest requestQuote(ApiCallback callback, String path, EntityCallback entityCallback) {
        // path is appended to instrumentUrl with no separator added, e.g. path "X/current" gives
        // instrumentUrl + "X/current"; the reply is parsed as Quotation_details_two_bean.
        return request(Quotation_details_two_bean.class, callback, ApiConfig.instrumentUrl + path, entityCallback);
    }

    public static JsonRequest getCurrent(ApiCallback callback, String path, EntityCallback entityCallback) {
        // getCurrent and getFutureDetail share requestQuote's url rule and reply type.
        return requestQuote(callback, path, entityCallback);
    }

    public static JsonRequest getFutureDetail(ApiCallback callback, String path, EntityCallback entityCallback) {
        return requestQuote(callback, path, entityCallback);
    }

    /** The day's minute line of an instrument ("id/timeline"). */
    public static JsonRequest getTimeline(ApiCallback callback, String path, EntityCallback entityCallback) {
        // Same url rule as requestQuote, but the reply is parsed as Quotation_details_three_bean.
        return request(Quotation_details_three_bean.class, callback, ApiConfig.instrumentUrl + path, entityCallback);
    }

    public static JsonRequest requestTimeline(ApiCallback callback, String path, EntityCallback entityCallback) {
        return getTimeline(callback, path, entityCallback);
    }

    public static JsonRequest request(ApiCallback callback, String path, EntityCallback entityCallback) {
        // This three-argument request is a timeline alias, not the generic one: it parses
        // Quotation_details_three_bean from instrumentUrl + path, while the overload taking a
        // Class expects a full url.
        return getTimeline(callback, path, entityCallback);
    }

    /** The raw JSON of an instrument path ("id/timeline"). */
    public static JsonObjectRequest get(Response.Listener<JSONObject> listener, String path, Response.ErrorListener errorListener) {
        // The GET has no request body (null); the JSON object reply goes to listener unparsed and
        // failures go to errorListener.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, ApiConfig.instrumentUrl + path, null, listener, errorListener);
        // Queued through the application with ApiConfig.appName, the same name the other requests
        // here pass.
        SmmApplication.getInstance().addToRequestQueue(request, ApiConfig.appName);
        // Returned so the caller keeps a handle on the request, e.g. to cancel it.
        return request;
    }

    /** K lines and other quote pages by full url. */
    public static JsonRequest requestWithCache(ApiCallback callback, String url, EntityCallback entityCallback) {
        // Takes a full url, not a path under instrumentUrl; the reply is parsed as
        // Quotation_details_four_bean.
        return request(Quotation_details_four_bean.class, callback, url, entityCallback);
    }

    public static JsonRequest requestPriceHistory(String url, ApiCallback callback, EntityCallback entityCallback) {
        // Also a full url; parsed as Quotation_details_one_two_bean, the same type
        // getSettlementHistory uses.
        return request(Quotation_details_one_two_bean.class, callback, url, entityCallback);
    }

    // Attention (the user's own list of instruments and products).

    public static void addAttention(ApiCallback callback, String code, Map<String, String> params) {
        // code is appended to the path as given, without encoding; params gets the token added in
        // place (see withToken).
        sendStringRequest(AttentionBean.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/attention/add/" + code, withToken(params), callback);
    }

    public static void cancelAttention(ApiCallback callback, String code, Map<String, String> params) {
        // Same form as addAttention but on the cancel path; removeAttention forwards here.
        sendStringRequest(AttentionBean.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/attention/cancel/" + code, withToken(params), callback);
    }

    public static void removeAttention(ApiCallback callback, String code, Map<String, String> params) {
        cancelAttention(callback, code, params);
    }

    public static void getAttentionList(ApiCallback callback, Map<String, String> params, EntityCallback entityCallback) {
        // Sent as a POST so the token travels in the form through withToken; parsed as
        // AttentionInsBean.
        sendStringRequest(AttentionInsBean.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/attention/list", withToken(params), callback);
    }

    public static void fetchAttentionList(ApiCallback callback, Map<String, String> params, EntityCallback entityCallback) {
        // Same as getAttentionList but on the all path, parsed as AttentionAllBean.
        sendStringRequest(AttentionAllBean.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/attention/all", withToken(params), callback);
    }

    // The user.

    public static void getUserInfo(ApiCallback callback) {
        // Here the token rides in the query string, because the form map sent is empty.
        sendStringRequest(LoginResult.class, Request.Method.GET, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/user_info?token=" + SpUtils.token, new HashMap<>(), callback);
    }

    public static void fetchUserInfo(ApiCallback callback) {
        getUserInfo(callback);
    }

    public static void updateUserInfo(Map<String, String> params, ApiCallback callback) {
        // The caller's map is sent with the token added; the reply parses as LoginResult.
        sendStringRequest(LoginResult.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/update_user_info", withToken(params), callback);
    }

    public static void updateUserInfo(String nickname, String products, String wechat, String intro, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("products", products);
        params.put("wechat", wechat);
        params.put("intro", intro);
        // Builds the four-field form and reuses the map overload, which adds the token.
        updateUserInfo(params, callback);
    }

    public static void bindPhone(String phone, String code, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", phone);
        params.put("code", code);
        // phone is sent under the key "cellphone"; both fields plus the token are posted.
        sendStringRequest(LoginResult.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/bind_phone", withToken(params), callback);
    }

    public static void feedback(String content, String version, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("version", version);
        // Parsed as LoginResult like the other usercenter posts.
        sendStringRequest(LoginResult.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/feedback", withToken(params), callback);
    }

    public static void requestAboutInfo(ApiCallback callback) {
        getAppConfig(callback);
    }

    // Invoice titles of the user's company.

    public static void getCompanyTitles(ApiCallback callback) {
        // Token in the query string, as in getUserInfo.
        sendStringRequest(CompanyTitleResult.class, Request.Method.GET, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/company_titles?token=" + SpUtils.token, new HashMap<>(), callback);
    }

    private static void titleRequest(String action, Map<String, String> params, ApiCallback callback) {
        // action picks the endpoint; the methods below pass only "add", "edit" or "delete", giving
        // .../company_titles/add and so on, and each form gets the token.
        sendStringRequest(LoginResult.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/company_titles/" + action, withToken(params), callback);
    }

    public static void addCompanyTitle(String title, String taxpayer, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("taxpayer", taxpayer);
        titleRequest("add", params, callback);
    }

    public static void editCompanyTitle(String oldTitle, String title, String taxpayer, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Both the previous title and the new title and taxpayer pair are sent in one form.
        params.put("old_title", oldTitle);
        params.put("title", title);
        params.put("taxpayer", taxpayer);
        titleRequest("edit", params, callback);
    }

    public static void deleteCompanyTitle(String title, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        titleRequest("delete", params, callback);
    }

    // Mall.

    public static void getUserMallInfo(ApiCallback callback) {
        // Same token-in-query form as getUserInfo, on the mall center.
        sendStringRequest(UserMallInfoResult.class, Request.Method.GET, ApiConfig.appName, ApiConfig.baseUrl + "/mallcenter/user_info?token=" + SpUtils.token, new HashMap<>(), callback);
    }

    public static void requestMallInfo(ApiCallback callback) {
        getUserMallInfo(callback);
    }

    public static void getMallInfoById(String companyId, ApiCallback callback) {
        // companyId becomes a path segment without encoding.
        sendStringRequest(MallInfoByIdResult.class, Request.Method.GET, ApiConfig.appName, ApiConfig.baseUrl + "/mallcenter/company_info/" + companyId, new HashMap<>(), callback);
    }

    public static void getSellBuyUserInfo(String orderId, ApiCallback callback) {
        // The literal 0 is Volley's Request.Method.GET, so this is a GET like its neighbours;
        // orderId is the path segment before "/users".
        sendStringRequest(SellBuyUserInfoResult.class, 0, ApiConfig.appName, ApiConfig.baseUrl + "/mallcenter/order/" + orderId + "/users", new HashMap<>(), callback);
    }

    // Spot products.

    public static void getParentTypes(ApiCallback callback, EntityCallback entityCallback) {
        // Unlike the other cached requests this returns nothing, dropping fetchWithCache's result,
        // and its url is the fixed ApiConfig.typesUrl.
        CachedRequests.fetchWithCache(Foung_iecd_parent_type.class, Request.Method.GET, "", ApiConfig.typesUrl, callback, cached(entityCallback));
    }

    public static void requestCategories(ApiCallback callback, EntityCallback entityCallback) {
        getParentTypes(callback, entityCallback);
    }

    // Futures contracts.

    public static void getContractInfo(String contractId, ApiCallback callback) {
        // contractId sits between instrumentUrl and "/current"; this is the uncached twin of
        // getCurrent with path contractId + "/current".
        sendStringRequest(Quotation_details_two_bean.class, Request.Method.GET, ApiConfig.appName, ApiConfig.instrumentUrl + contractId + "/current", new HashMap<>(), callback);
    }

    public static void getSettlementHistory(String contractId, ApiCallback callback) {
        // Same url rule with "/settlement"; parsed as Quotation_details_one_two_bean.
        sendStringRequest(Quotation_details_one_two_bean.class, Request.Method.GET, ApiConfig.appName, ApiConfig.instrumentUrl + contractId + "/settlement", new HashMap<>(), callback);
    }

    /** A spot item reply: datas holds the item (a Quotation_main_tiaomu), null when there is none. */
    public static class SpotDetailResult {
        /**
         * Declared as Object, so readers cast it to Quotation_main_tiaomu after a null check.
         */
        public Object datas;
    }

    public static void getSpotDetail(Response.Listener<SpotDetailResult> listener, String spotId, Response.ErrorListener errorListener) {
        // Volley parses the body into a JSONObject; this lambda then maps it to a SpotDetailResult
        // before the listener sees it.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, ApiConfig.spotCenterUrl + "items/" + spotId, null, json -> {
            SpotDetailResult result = new SpotDetailResult();
            // optJSONObject returns null when "data" is missing or not an object, which leaves
            // datas null instead of throwing.
            JSONObject data = json.optJSONObject("data");
            // The data object is turned back into a string so Gson can bind it to
            // Quotation_main_tiaomu; a new Gson is made for each reply.
            result.datas = data == null ? null : new com.google.gson.Gson().fromJson(data.toString(), com.lanlenix.model.Quotation_main.Quotation_main_tiaomu.class);
            listener.onResponse(result);
        }, errorListener);
        // Queued like get(...), but nothing is returned, so the caller gets no handle on this
        // request.
        SmmApplication.getInstance().addToRequestQueue(request, ApiConfig.appName);
    }
}
