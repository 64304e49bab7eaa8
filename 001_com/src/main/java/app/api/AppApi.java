/*
 * Wraps the app's remote endpoints as static calls, each building a request map or URL and handing
 * it to a RequestBase helper or to CachedRequests. Results arrive later through the given
 * ResponseCallback. Account calls (login, register, binding, profile, device registration) send
 * form fields to the platform host and are tagged with ApiConfig.appName. Most content loaders go
 * through CachedRequests with an EntityCallback and an empty tag. Most calls build a fresh map per
 * call; registerDeviceToken also reads stored tokens through SpUtils. Callers get nothing back
 * except the request object that some cached loaders return.
 */
package app.api;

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
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;
import com.tencent.android.tpush.XGPushConfig;

import java.util.HashMap;
import java.util.Map;

import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.SpUtils;

public class AppApi extends RequestBase {
    /**
     * Every argument is sent as a form field, with serviceId turned into its decimal text (7
     * becomes "7"), and source is always android.
     */
    public static void applyTrial(int serviceId, String realName, String position, String cellphone, String contactCompany, String code, final ResponseCallback responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("service_id", serviceId + "");
        params.put("real_name", realName);
        params.put("position", position);
        params.put("cellphone", cellphone);
        params.put("contact_company", contactCompany);
        params.put("code", code);
        params.put("source", "android");
        sendTaggedStringRequest(TrialResult.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/usercenter/5.0/user_trial", params, responseCallback);
    }

    public static void bindPhone(String phone, String code, final ResponseCallback responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", phone);
        params.put("code", code);
        sendTaggedStringRequest(TokenResult.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/usercenter/bind_phone", params, responseCallback);
    }

    /**
     * Links an account, identified by userName and password, to a third-party openid. The reply is
     * parsed as LoginResult, as for a normal login, and bindType is passed through as given.
     */
    public static void bindThirdParty(String userName, String password, String openid, String bindType, final ResponseCallback responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("openid", openid);
        params.put("oa", "01xap");
        params.put("bind_type", bindType);
        sendTaggedStringRequest(LoginResult.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/usercenter/bind_third", params, responseCallback);
    }

    /**
     * The server decides from app_version and the fixed device_type whether an update exists; the
     * answer is parsed into Update.
     */
    public static void checkUpdate(String appVersion, final ResponseCallback responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("device_type", "android");
        params.put("app_version", appVersion);
        sendTaggedStringRequest(Update.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/appcenter/check_update", params, responseCallback);
    }

    /**
     * The content loaders from here to getQuotationProduct go through CachedRequests, which also
     * receives the EntityCallback. The loaders declared to return http.JsonRequest pass back what
     * CachedRequests gives them; the void ones drop it.
     */
    public static http.JsonRequest getFoundInformation(final ResponseCallback responseCallback, String url, final EntityCallback entityCallback) {
        return CachedRequests.loadCachedJson(Found_InformationBean.class, 0, "", url, responseCallback, entityCallback);
    }

    public static void getFoundGuanzhu(final ResponseCallback responseCallback, String url, final EntityCallback entityCallback, Map<String, String> map) {
        CachedRequests.loadCachedString(Found_iecd_guanzhuBean.class, 1, "", url, responseCallback, map, entityCallback, false);
    }

    public static void getFoundParentTypes(final ResponseCallback responseCallback, final EntityCallback entityCallback) {
        CachedRequests.loadCachedJson(Foung_iecd_parent_type.class, 0, "", ApiConfig.spotTypesUrl, responseCallback, entityCallback);
    }

    public static void getFoundUserSet(final ResponseCallback responseCallback, String url, final EntityCallback entityCallback, Map<String, String> map) {
        Logger.info("url : " + url);
        CachedRequests.loadCachedString(Found_UserSetBean.class, 1, "", url, responseCallback, map, entityCallback, false);
    }

    public static void getFoundGuanzhuAll(final ResponseCallback responseCallback, String url, final EntityCallback entityCallback) {
        CachedRequests.loadCachedJson(Found_iecd_guanzhu_allData.class, 0, "", url, responseCallback, entityCallback);
    }

    public static void getFoundGuanzhuChild(final ResponseCallback responseCallback, String url, final EntityCallback entityCallback, Map<String, String> map) {
        CachedRequests.loadCachedString(Found_iecd_guanzhuChildBean.class, 1, "", url, responseCallback, map, entityCallback, false);
    }

    /**
     * A generic loader for any response class cls, tagged with ApiConfig.appName, unlike the
     * fixed-type loaders above, which pass an empty tag.
     */
    public static void fetchBean(Class cls, final ResponseCallback responseCallback, String url, final EntityCallback entityCallback) {
        CachedRequests.loadCachedJson(cls, 0, ApiConfig.appName, url, responseCallback, entityCallback);
    }

    public static void postBean(Class cls, final ResponseCallback responseCallback, String url, final EntityCallback entityCallback, Map<String, String> map) {
        // Sent directly rather than through CachedRequests, unlike fetchBean.
        sendTaggedStringRequest(cls, 1, ApiConfig.appName, url, map, responseCallback);
    }

    /**
     * path is appended to ApiConfig.instrumentUrl as given, so it must carry its own separator.
     * This is the only loader here that uses the logged CachedRequests variant.
     */
    public static http.JsonRequest getQuotationThreeDetails(final ResponseCallback responseCallback, String path, final EntityCallback entityCallback) {
        return CachedRequests.loadCachedJsonLogged(Quotation_details_three_bean.class, 0, "", ApiConfig.instrumentUrl + path, responseCallback, entityCallback);
    }

    public static http.JsonRequest getFoundDataBase(final ResponseCallback responseCallback, String url, final EntityCallback entityCallback) {
        return CachedRequests.loadCachedJson(Found_iecd_dataBase.class, 0, "", url, responseCallback, entityCallback);
    }

    /**
     * productId becomes the last path segment; for example, "42" gives
     * .../spotcenter/v2/products/42.
     */
    public static http.JsonRequest getQuotationProduct(final ResponseCallback responseCallback, String productId, final EntityCallback entityCallback) {
        return CachedRequests.loadCachedJson(Quotation_oneDataBean.class, 0, "", ApiConfig.platformUrl + "/spotcenter/v2/products/" + productId, responseCallback, entityCallback);
    }

    public static void getFreeTrialServices(final ResponseCallback responseCallback) {
        sendJsonGet(FreeTrialProductResult.class, 0, "", ApiConfig.platformUrl + "/spotcenter/v3/service_list", responseCallback);
    }

    /**
     * Unlike the form calls, the three fields are turned into one JSON string by JsonUtils and
     * posted as a body through sendJsonPost; the reply is parsed as ShareUUIDResult.
     */
    public static void createShareUrl(String pageUrl, String pageName, final ResponseCallback responseCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("page_url", pageUrl);
        hashMap.put("page_name", pageName);
        hashMap.put("client_source", "android");
        sendJsonPost(ShareUUIDResult.class, 1, "", ApiConfig.platformUrl + "/etracecenter/v1/user/share/create", JsonUtils.toJson(hashMap), responseCallback);
    }

    /**
     * Builds the URL from rootSlashUrl with a path that has no leading slash. getAppConfig below
     * names the same appcenter/appconfig path on platformUrl but parses the reply into a different
     * class.
     */
    public static void getWebSocketUrl(final ResponseCallback responseCallback) {
        sendJsonGet(WebScoketUrlBean.class, 0, ApiConfig.appName, ApiConfig.rootSlashUrl + "appcenter/appconfig", responseCallback);
    }

    /**
     * Sends an empty parameter map, as do getFindTypeList, logout and the QQ and Weibo logins,
     * whereas VerifyCodeApi passes null.
     */
    public static void getAppConfig(final ResponseCallback responseCallback) {
        Map<String, String> params = new HashMap<>();
        sendTaggedStringRequest(AppConfigResult.class, 0, ApiConfig.appName, ApiConfig.platformUrl + "/appcenter/appconfig", params, responseCallback);
    }

    public static void getFindTypeList(final ResponseCallback responseCallback) {
        Map<String, String> params = new HashMap<>();
        sendTaggedStringRequest(FindTypeList.class, 0, ApiConfig.appName, ApiConfig.platformUrl + "/appcenter/get_find_type_list", params, responseCallback);
    }

    /**
     * phone is sent as user_name. device is the manufacturer and model joined by one space, read
     * from android.os.Build at call time.
     */
    public static void login(String phone, String password, final ResponseCallback responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", phone);
        params.put("password", password);
        params.put("source", "android");
        params.put("oa", "01xap");
        params.put("device", Build.MANUFACTURER + " " + Build.MODEL);
        sendTaggedStringRequest(LoginResult.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/usercenter/auth", params, responseCallback);
    }

    public static void logout(ResponseCallback responseCallback) {
        Map<String, String> map = new HashMap<>();
        sendTaggedStringRequest(LoginResult.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/usercenter/logout", map, responseCallback);
    }

    /**
     * Logs in with an SMS code instead of a password. Here the client type goes in a field named
     * language, where other calls use source.
     */
    public static void loginByVcode(String cellphone, String code, final ResponseCallback responseCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("cellphone", cellphone);
        map.put("code", code);
        map.put("language", "android");
        map.put("oa", "01xap");
        sendTaggedStringRequest(OnePassLoginResult.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/usercenter/v3/login_by_vcode", map, responseCallback);
    }

    /**
     * The token, openid and the fixed oa value are joined into the query string as given, and the
     * form map stays empty. loginWeibo follows the same pattern.
     */
    public static void loginQq(String token, String openid, ResponseCallback responseCallback) {
        Map<String, String> map = new HashMap<>();
        sendTaggedStringRequest(QQReturn.class, 0, ApiConfig.appName, ApiConfig.platformUrl + "/usercenter/qq_code_to_smm_token?access_token=" + token + "&openid=" + openid + "&oa=01xap", map, responseCallback);
    }

    /**
     * metal_ids is sent in a single metals field, in whatever joined form the caller built.
     */
    public static void register(String phone, String verifyCode, String password, String metal_ids, final ResponseCallback responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", phone);
        params.put("verify_code", verifyCode);
        params.put("password", password);
        params.put("language", "android");
        params.put("metals", metal_ids);
        sendTaggedStringRequest(LoginResult.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/usercenter/register", params, responseCallback);
    }

    public static void resetPassword(String phone, String verifyCode, String password, final ResponseCallback responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", phone);
        params.put("verify_code", verifyCode);
        params.put("password", password);
        sendTaggedStringRequest(LoginResult.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/usercenter/reset_password", params, responseCallback);
    }

    /**
     * Registers this device for push messages only when a push token is known. The stored
     * xinge_token is preferred, and the push SDK is asked only when that value is empty. If the
     * result is still empty or "0", nothing is sent and responseCallback is never called.
     */
    public static void registerDeviceToken(final ResponseCallback responseCallback) {
        Map<String, String> map = new HashMap<>();
        String userToken = SpUtils.getString("token");
        String registerToken = SpUtils.getString("xinge_token");
        if (StringUtils.isEmpty(registerToken)) {
            registerToken = XGPushConfig.getToken(SmmApplication.getInstance());
        }

        if (!StringUtils.isEmpty(registerToken) && !"0".equals(registerToken)) {
            String deviceStatus = "0";
            map.put("messagesecret", "MESSAGE_SECRET_PLACEHOLDER");
            // The token sent is SmmApplication.getPushToken(), not registerToken; registerToken
            // only decides whether to send at all.
            map.put("device_token", SmmApplication.getPushToken());
            map.put("user_token", userToken);
            // status is "1" when a user token is stored and "0" when it is empty.
            map.put("status", !StringUtils.isEmpty(userToken) ? "1" : deviceStatus);
            map.put("platform", "2");
            map.put("tpns", "true");
            sendTaggedStringRequest(LoginResult.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/msgcenter/devices", map, responseCallback);
            // Written right after the request is queued and before any reply, so it does not
            // confirm that the server accepted it.
            Logger.debugTagged("发送deviceToken成功", SmmApplication.getPushToken());
        }
    }

    /**
     * Any argument equal to "-1" is left out of the request, so a caller changes only the fields
     * it passes. For example, ("-1", "nick", "-1", "-1", "-1") sends just nickname. A null
     * argument is not "-1", so it is still put in the map. newDisplayName is sent as real_name.
     */
    public static void updateProfile(String newDisplayName, String nickname, String sex, String wechat, String description, ResponseCallback responseCallback) {
        Map<String, String> param = new HashMap<>();
        if (!"-1".equals(nickname)) {
            param.put("nickname", nickname);
        }
        if (!"-1".equals(newDisplayName)) {
            param.put("real_name", newDisplayName);
        }
        if (!"-1".equals(sex)) {
            param.put("sex", sex);
        }
        if (!"-1".equals(wechat)) {
            param.put("wechat", wechat);
        }
        if (!"-1".equals(description)) {
            param.put("description", description);
        }
        submitProfile(param, responseCallback);
    }

    /**
     * Public so that callers can post a hand-built field map to the same endpoint. The map is
     * passed on as is.
     */
    public static void submitProfile(Map<String, String> map, final ResponseCallback responseCallback) {
        sendTaggedStringRequest(LoginResult.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/usercenter/new_update_profile", map, responseCallback);
    }

    public static void loginWeibo(String token, String openid, ResponseCallback responseCallback) {
        Map<String, String> map = new HashMap<>();
        sendTaggedStringRequest(QQReturn.class, 0, ApiConfig.appName, ApiConfig.platformUrl + "/usercenter/weibo_code_to_smm_token?access_token=" + token + "&openid=" + openid + "&oa=01xap", map, responseCallback);
    }

    /**
     * Unlike loginWeibo, the token and openid travel as form fields, bind_type is always wechat,
     * and the v3 logged_bind_third endpoint is used.
     */
    public static void bindWechat(String token, String openid, ResponseCallback responseCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", token);
        map.put("openid", openid);
        map.put("bind_type", "wechat");
        sendTaggedStringRequest(QQReturn.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/usercenter/v3/logged_bind_third", map, responseCallback);
    }
}
