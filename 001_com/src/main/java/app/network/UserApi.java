/*
 * Wraps account, login, push-device, share and discovery endpoints as static methods. Discovery
 * and follow reads go through CachedRequests with the caller's url, and some return the
 * JsonRequest they get back. Account calls build a HashMap of form fields and send it with
 * sendStringRequest to a path under ApiConfig.baseUrl, read at call time. A few calls instead
 * build on typesUrl, instrumentUrl or rootPathUrl, which are set once in ApiConfig's static block.
 * uploadDeviceToken checks for a push token first and sends nothing without one.
 */
package app.network;

import android.os.Build;

import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.AppConfigResult;
import com.lanlenix.model.FindTypeList;
import com.lanlenix.model.FreeTrialProductResult;
import com.lanlenix.model.QQReturn;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_oneDataBean;
import com.lanlenix.model.ShareUUIDResult;
import com.lanlenix.model.TrialResult;
import com.lanlenix.model.Update;
import com.lanlenix.model.WebScoketUrlBean;
import com.lanlenix.model.found.Found_InformationBean;
import com.lanlenix.model.found.Found_UserSetBean;
import com.lanlenix.model.found.Found_iecd_dataBase;
import com.lanlenix.model.found.Foung_iecd_parent_type;
import com.lanlenix.model.found.set_pinmu.Found_iecd_guanzhuBean;
import com.lanlenix.model.found.set_pinmu.Found_iecd_guanzhuChildBean;
import com.lanlenix.model.found.set_pinmu.Found_iecd_guanzhu_allData;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.model.my.TokenResult;
import com.lanlenix.model.user.OnePassLoginResult;
import com.lanlenix.utils.SpUtils;
import com.tencent.android.tpush.XGPushConfig;

import java.util.HashMap;
import java.util.Map;

import com.lanlenix.utils.JsonUtils;
import http.JsonRequest;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;
import com.android.volley.Request;

/**
 * Static wrappers for user, account and discovery endpoints. The method argument is a Volley
 * method code. A parameter named requestTag fills the slot where other
 * calls pass a full URL, so callers supply the complete request URL there.
 */
public class UserApi extends NetworkHelper {
    /**
     * Returns the request from fetchWithCache, with an empty app name, unlike requestGet.
     */
    public static JsonRequest getFoundInformation(ApiCallback callback, String requestTag, ResultCallback resultCallback) {
        return CachedRequests.fetchWithCache(Found_InformationBean.class, Request.Method.GET, "", requestTag, callback, resultCallback);
    }

    public static void getFollowList(ApiCallback callback, String requestTag, ResultCallback resultCallback, Map<String, String> requestParams) {
        // POSTs requestParams through fetchStringWithCache, passing the trailing false flag as
        // given.
        CachedRequests.fetchStringWithCache(Found_iecd_guanzhuBean.class, Request.Method.POST, "", requestTag, callback, requestParams, resultCallback, false);
    }

    public static void getFoundParentTypes(ApiCallback callback, ResultCallback resultCallback) {
        // typesUrl is set once in ApiConfig's static block, so this url does not follow a later
        // initUrls call.
        CachedRequests.fetchWithCache(Foung_iecd_parent_type.class, Request.Method.GET, "", ApiConfig.typesUrl, callback, resultCallback);
    }

    public static void getUserSettings(ApiCallback callback, String requestTag, ResultCallback resultCallback, Map<String, String> requestParams) {
        // Logs the url before the request is made.
        Logger.info("url : " + requestTag);
        CachedRequests.fetchStringWithCache(Found_UserSetBean.class, Request.Method.POST, "", requestTag, callback, requestParams, resultCallback, false);
    }

    public static void getAllFollowData(ApiCallback callback, String requestTag, ResultCallback resultCallback) {
        CachedRequests.fetchWithCache(Found_iecd_guanzhu_allData.class, Request.Method.GET, "", requestTag, callback, resultCallback);
    }

    public static void getFollowChildList(ApiCallback callback, String requestTag, ResultCallback resultCallback, Map<String, String> requestParams) {
        CachedRequests.fetchStringWithCache(Found_iecd_guanzhuChildBean.class, Request.Method.POST, "", requestTag, callback, requestParams, resultCallback, false);
    }

    public static void requestGet(Class type, ApiCallback callback, String requestTag, ResultCallback resultCallback) {
        // Same cached GET as the typed readers above, but for any result class the caller gives,
        // and with ApiConfig.appName.
        CachedRequests.fetchWithCache(type, Request.Method.GET, ApiConfig.appName, requestTag, callback, resultCallback);
    }

    /**
     * Form POST of requestParams, sent directly with sendStringRequest instead of through
     * CachedRequests.
     */
    public static void requestPost(Class type, ApiCallback callback, String requestTag, ResultCallback resultCallback, Map<String, String> requestParams) {
        sendStringRequest(type, Request.Method.POST, ApiConfig.appName, requestTag, requestParams, callback);
    }

    public static JsonRequest getQuotationDetails(ApiCallback callback, String symbol, ResultCallback resultCallback) {
        // Uses fetchCachedJson rather than fetchWithCache; instrumentUrl ends in a slash, so
        // symbol "X1" gives quoteUrl + "/instrument/X1".
        return CachedRequests.fetchCachedJson(Quotation_details_three_bean.class, Request.Method.GET, "", ApiConfig.instrumentUrl + symbol, callback, resultCallback);
    }

    public static JsonRequest getFoundDataBase(ApiCallback callback, String requestTag, ResultCallback resultCallback) {
        return CachedRequests.fetchWithCache(Found_iecd_dataBase.class, Request.Method.GET, "", requestTag, callback, resultCallback);
    }

    public static JsonRequest getProductById(ApiCallback callback, String symbol, ResultCallback resultCallback) {
        // baseUrl is read at call time, and symbol is appended to the path as given.
        return CachedRequests.fetchWithCache(Quotation_oneDataBean.class, Request.Method.GET, "", ApiConfig.baseUrl + "/spotcenter/v2/products/" + symbol, callback, resultCallback);
    }

    public static void getFreeTrialServices(ApiCallback callback) {
        sendJsonRequest(FreeTrialProductResult.class, 0, "", ApiConfig.baseUrl + "/spotcenter/v3/service_list", callback);
    }

    public static void createShareUuid(String pageUrl, String pageName, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page_url", pageUrl);
        params.put("page_name", pageName);
        params.put("client_source", "android");
        // The three fields go out as a JSON body built by JsonUtils.toJson rather than as form
        // fields, and client_source is fixed.
        sendJsonBodyRequest(ShareUUIDResult.class, 1, "", ApiConfig.baseUrl + "/etracecenter/v1/user/share/create", JsonUtils.toJson(params), callback);
    }

    public static void getShareId(String pageUrl, String pageName, ApiCallback callback) {
        // Alias that forwards the same arguments to createShareUuid.
        createShareUuid(pageUrl, pageName, callback);
    }

    public static void getWebSocketUrl(ApiCallback callback) {
        // Same appconfig path as getAppConfig, but built on rootPathUrl (fixed when ApiConfig
        // loads, ending in a slash) and sent as a JSON GET with WebScoketUrlBean as the result
        // class.
        sendJsonRequest(WebScoketUrlBean.class, 0, ApiConfig.appName, ApiConfig.rootPathUrl + "appcenter/appconfig", callback);
    }

    public static void getAppConfig(ApiCallback callback) {
        // Sends an empty parameter map along with the GET.
        sendStringRequest(AppConfigResult.class, Request.Method.GET, ApiConfig.appName, ApiConfig.baseUrl + "/appcenter/appconfig", new HashMap(), callback);
    }

    public static void getFindTypeList(ApiCallback callback) {
        HashMap hashMap = new HashMap();
        sendStringRequest(FindTypeList.class, Request.Method.GET, ApiConfig.appName, ApiConfig.baseUrl + "/appcenter/get_find_type_list", hashMap, callback);
    }

    public static void login(String username, String password, ApiCallback callback) {
        HashMap hashMap = new HashMap();
        hashMap.put("user_name", username);
        hashMap.put("password", password);
        hashMap.put("source", "android");
        hashMap.put("oa", "01xap");
        // device is manufacturer and model joined by a space, e.g. "A" and "B" give "A B"; source
        // and oa are fixed values.
        hashMap.put("device", Build.MANUFACTURER + " " + Build.MODEL);
        sendStringRequest(LoginResult.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/auth", hashMap, callback);
    }

    public static void logout(ApiCallback callback) {
        HashMap hashMap = new HashMap();
        // Posts an empty form.
        sendStringRequest(LoginResult.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/logout", hashMap, callback);
    }

    public static void loginByVerifyCode(String cellphone, String code, ApiCallback callback) {
        HashMap hashMap = new HashMap();
        hashMap.put("cellphone", cellphone);
        hashMap.put("code", code);
        hashMap.put("language", "android");
        hashMap.put("oa", "01xap");
        // Sends language "android", where login sends source instead.
        sendStringRequest(OnePassLoginResult.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/v3/login_by_vcode", hashMap, callback);
    }

    public static void loginWithQq(String accessToken, String openid, ApiCallback callback) {
        HashMap hashMap = new HashMap();
        // accessToken and openid go into the query unencoded, and the parameter map stays empty.
        sendStringRequest(QQReturn.class, Request.Method.GET, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/qq_code_to_smm_token?access_token=" + accessToken + "&openid=" + openid + "&oa=01xap", hashMap, callback);
    }

    public static void register(String username, String code, String password, String metals, ApiCallback callback) {
        HashMap hashMap = new HashMap();
        hashMap.put("user_name", username);
        hashMap.put("verify_code", code);
        hashMap.put("password", password);
        hashMap.put("language", "android");
        hashMap.put("metals", metals);
        // metals is passed as given alongside the fixed language field.
        sendStringRequest(LoginResult.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/register", hashMap, callback);
    }

    public static void resetPassword(String username, String code, String password, ApiCallback callback) {
        HashMap hashMap = new HashMap();
        hashMap.put("user_name", username);
        hashMap.put("verify_code", code);
        hashMap.put("password", password);
        sendStringRequest(LoginResult.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/reset_password", hashMap, callback);
    }

    public static void uploadDeviceToken(ApiCallback callback) {
        HashMap hashMap = new HashMap();
        String usertoken = SpUtils.getString("token");
        String xinge_token = SpUtils.getString("xinge_token");
        // A stored push token is preferred; XGPushConfig is asked only when that value is empty.
        if (StringUtils.isEmpty(xinge_token)) {
            xinge_token = XGPushConfig.getToken(SmmApplication.getInstance());
        }
        // The token read above only gates the send; the device_token field carries
        // SmmApplication.getPushToken(). When the gate fails nothing is sent and callback is never
        // called.
        if (!StringUtils.isEmpty(xinge_token) && !"0".equals(xinge_token)) {
            hashMap.put("messagesecret", "YOUR_MESSAGE_SECRET");
            hashMap.put("device_token", SmmApplication.getPushToken());
            hashMap.put("user_token", usertoken);
            // "1" when a user token is stored and "0" when none is, so the device can still be
            // registered while logged out.
            hashMap.put("status", !StringUtils.isEmpty(usertoken) ? "1" : "0");
            hashMap.put("platform", "2");
            hashMap.put("tpns", "true");
            sendStringRequest(LoginResult.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/msgcenter/devices", hashMap, callback);
            // Logged right after the request is handed over, before any reply arrives.
            Logger.debugTagged("发送deviceToken成功", SmmApplication.getPushToken());
        }
    }

    public static void updateProfile(Map<String, String> params, ApiCallback callback) {
        // The caller's map is passed straight through as the form parameters.
        sendStringRequest(LoginResult.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/new_update_profile", params, callback);
    }

    public static void loginWithWeibo(String accessToken, String openid, ApiCallback callback) {
        HashMap hashMap = new HashMap();
        // Same shape as loginWithQq: tokens go unencoded into the query of a GET with an empty
        // map.
        sendStringRequest(QQReturn.class, Request.Method.GET, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/weibo_code_to_smm_token?access_token=" + accessToken + "&openid=" + openid + "&oa=01xap", hashMap, callback);
    }

    public static void applyTrial(int serviceId, String realName, String position, String cellphone, String company, String code, ApiCallback callback) {
        HashMap hashMap = new HashMap();
        // serviceId + "" turns the int into text, e.g. 12 becomes "12"; the method code 1 below is
        // POST.
        hashMap.put("service_id", serviceId + "");
        hashMap.put("real_name", realName);
        hashMap.put("position", position);
        hashMap.put("cellphone", cellphone);
        hashMap.put("contact_company", company);
        hashMap.put("code", code);
        hashMap.put("source", "android");
        sendStringRequest(TrialResult.class, 1, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/5.0/user_trial", hashMap, callback);
    }

    public static void bindThirdParty(String username, String password, String openid, String bindType, ApiCallback callback) {
        HashMap hashMap = new HashMap();
        hashMap.put("user_name", username);
        hashMap.put("password", password);
        hashMap.put("openid", openid);
        hashMap.put("oa", "01xap");
        // bindType is passed as given alongside the fixed oa value.
        hashMap.put("bind_type", bindType);
        sendStringRequest(LoginResult.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/bind_third", hashMap, callback);
    }

    public static void bindWechat(String accessToken, String openid, ApiCallback callback) {
        HashMap hashMap = new HashMap();
        hashMap.put("access_token", accessToken);
        hashMap.put("openid", openid);
        hashMap.put("bind_type", "wechat");
        // bind_type is fixed to wechat, and the request is posted to the v3 logged-in bind path.
        sendStringRequest(QQReturn.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/v3/logged_bind_third", hashMap, callback);
    }

    public static void bindPhone(String phone, String code, ApiCallback callback) {
        HashMap hashMap = new HashMap();
        hashMap.put("cellphone", phone);
        hashMap.put("code", code);
        // Uses TokenResult as the result class, unlike the LoginResult of the other account posts.
        sendStringRequest(TokenResult.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/usercenter/bind_phone", hashMap, callback);
    }

    public static void checkUpdate(String appVersion, ApiCallback callback) {
        HashMap hashMap = new HashMap();
        hashMap.put("device_type", "android");
        hashMap.put("app_version", appVersion);
        // app_version is sent as given, and device_type is fixed to android.
        sendStringRequest(Update.class, Request.Method.POST, ApiConfig.appName, ApiConfig.baseUrl + "/appcenter/check_update", hashMap, callback);
    }
}
