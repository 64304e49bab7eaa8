/*
 * Builds Observables for user-centre endpoints. It covers creating an account from a third-party
 * login plus phone number, setting and checking passwords, reporting app start, company and
 * choice-list lookups, and queries for services, trial settings and profiles. It also fetches
 * public profiles for several ids, authorises QR codes and refreshes tokens. Most methods put
 * values in a parameter map or a query string, wrap them in a NetRequest carrying
 * ApiConfig.appName, and return Observable.create over it. getWechatQrcode only returns a URL
 * string. authQrcode and refreshToken also compose RxSchedulers.applySchedulers() before
 * returning.
 */
package app.api2;

import api.NetRequest;

import androidx.collection.ArrayMap;

import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.TrialDayResult;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.UserVipInfo;
import com.lanlenix.model.Vip.MyServiceList;
import com.lanlenix.model.Vip.RefreshTokenResult;
import com.lanlenix.model.club.SearchCompanyResult;
import com.lanlenix.model.found.PublicUserInfos;
import com.lanlenix.model.mallCenter.ChoiceList;
import com.lanlenix.model.my.CheckPasswordSafeBean;
import com.lanlenix.model.user.CheckExistResult;
import com.lanlenix.model.user.CreateUserResult;
import com.lanlenix.utils.CryptoUtils;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.LocationUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringEncoder;
import com.lanlenix.utils.SpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import app.api.ApiConfig;
import com.lanlenix.utils.RxSchedulers;
import rx.Observable;

/**
 * 用户中心相关接口
 */
public class UserApi {

    public static final String userBaseUrl = ApiConfig.platformUrl + "/usercenter";

    public static Observable<CreateUserResult> createThirdUserWithCellphone(String openId, String accessToken,
                                                                     String bindType, String cellphone,
                                                                     String verifyCode) {

        // All six values travel in one map, and source is fixed to android for every call.
        Map<String, String> param = new ArrayMap<>();
        param.put("openid", openId);
        param.put("access_token", accessToken);
        param.put("bind_type", bindType);
        param.put("cellphone", cellphone);
        param.put("verify_code", verifyCode);
        param.put("source", "android");

        String url = userBaseUrl + "/4.0/create_third_user_with_cellphone";

        NetRequest<CreateUserResult> request = new NetRequest<>(CreateUserResult.class, 1,
                ApiConfig.appName, url, param);
        return Observable.create(request);
    }

    public static Observable<BaseEntity> setPassword(String password) {
        Map<String, String> param = new ArrayMap<>();
        // The password goes through StringEncoder.encode before entering the map, as both values
        // do in modifyPassword, so the raw text is not put in the map.
        param.put("password", StringEncoder.encode(password));

        String url = userBaseUrl + "/4.0/set_password";

        NetRequest<BaseEntity> request = new NetRequest<>(BaseEntity.class, 1,
                ApiConfig.appName, url, param);
        return Observable.create(request);
    }

    /**
     * 检查简易密码
     *
     */
    public static Observable<CheckPasswordSafeBean> checkSimplePassword() {
        // Uses the 5.0 path prefix, like getTrialConfig, while most calls here use 4.0.
        String url = userBaseUrl + "/5.0/check_simple_password";
        NetRequest<CheckPasswordSafeBean> request = new NetRequest<>(CheckPasswordSafeBean.class, 0,
                ApiConfig.appName, url, null);
        return Observable.create(request);
    }

    public static Observable<BaseEntity> startApp() {
        Map<String, String> param = new ArrayMap<>();
        param.put("device_type", "android");
        // LocationUtils.getLatLng() is called once for the parameter and again for the log line
        // below, so the logged value comes from a separate call.
        param.put("lat_lng", LocationUtils.getLatLng());
        Logger.infoTagged("startApp", "location===" + LocationUtils.getLatLng());

        String url = userBaseUrl + "/4.0/start_app";

        NetRequest<BaseEntity> request = new NetRequest<>(BaseEntity.class, 1,
                ApiConfig.appName, url, param);
        return Observable.create(request);
    }

    /**
     * The user name is sent as-is in the parameter map.
     */
    public static Observable<CheckExistResult> checkUserExist(String userName) {
        Map<String, String> param = new ArrayMap<>();
        param.put("user_name", userName);

        String url = userBaseUrl + "/4.0/check_exist";

        NetRequest<CheckExistResult> request = new NetRequest<>(CheckExistResult.class, 1,
                ApiConfig.appName, url, param);
        return Observable.create(request);
    }

    public static Observable<BaseEntity> modifyPassword(String oldPwd, String newPwd) {
        Map<String, String> param = new ArrayMap<>();
        param.put("old_pwd", StringEncoder.encode(oldPwd));
        param.put("pwd", StringEncoder.encode(newPwd));

        String url = userBaseUrl + "/4.0/modify_password";

        NetRequest<BaseEntity> request = new NetRequest<>(BaseEntity.class, 1,
                ApiConfig.appName, url, param);
        return Observable.create(request);
    }

    /**
     * 模糊搜索公司
     *
     * @param keywords 关键字
     *
     */
    public static Observable<SearchCompanyResult> searchCompany(String keywords) {
        // The token is read from SpUtils.token at call time and sent in the query. keywords is
        // URL-encoded here, as in SearchApi.
        String url = userBaseUrl + "/company/get_fuzzy_search_company_list?auth_token=" + SpUtils.token +
                "&keywords=" + CryptoUtils.urlEncode(keywords);
        NetRequest<SearchCompanyResult> request = new NetRequest<>(SearchCompanyResult.class, 0,
                ApiConfig.appName, url, null);
        return Observable.create(request);
    }

    /**
     * 获取下拉备选列表
     *
     * @param cat 类别
     */
    public static Observable<ChoiceList> getChoiceList(String cat) {
        String url = userBaseUrl + "/4.0/get_choice_list?cat=" + cat;
        // The extra true argument picks a NetRequest constructor that no other method in this
        // class uses.
        NetRequest<ChoiceList> request = new NetRequest<>(ChoiceList.class, 0,
                ApiConfig.appName, url, null, true);
        return Observable.create(request);
    }

    /**
     * 获取用户的所有服务
     */
    public static Observable<MyServiceList> getMyServiceList() {
        String url = userBaseUrl + "/get_filter_user_service_list_completely";
        NetRequest<MyServiceList> request = new NetRequest<>(MyServiceList.class, 0,
                ApiConfig.appName, url, null);
        return Observable.create(request);
    }

    public static Observable<TrialDayResult> getTrialConfig() {
        String url = userBaseUrl + "/5.0/get_user_trial_config";
        NetRequest<TrialDayResult> request = new NetRequest<>(TrialDayResult.class, 0,
                ApiConfig.appName, url, null);
        return Observable.create(request);
    }

    public static Observable<UserInfoResult> getUserInfo() {
        String url = userBaseUrl + "/user_info";
        NetRequest<UserInfoResult> request = new NetRequest<>(UserInfoResult.class, 0,
                ApiConfig.appName, url, null);
        return Observable.create(request);
    }

    public static Observable<UserVipInfo> getUserVipInfo() {
        String url = userBaseUrl + "/get_user_service_list";
        NetRequest<UserVipInfo> request = new NetRequest<>(UserVipInfo.class, 0,
                ApiConfig.appName, url, null);
        return Observable.create(request);
    }

    /**
     * 获取用户信息
     *
     * @param uids 用户id列表
     */
    public static Observable<PublicUserInfos> getPublicUserInfos(List<Integer> uids) {

        // Joins the ids with commas, then removes the trailing one: [3, 7] becomes "3,7," and then
        // "3,7".
        StringBuilder user_ids = new StringBuilder();
        for (int uid : uids)
            user_ids.append(uid + ",");

        // The list must hold at least one id. With none there is no comma, lastIndexOf returns -1
        // and deleteCharAt throws StringIndexOutOfBoundsException.
        user_ids.deleteCharAt(user_ids.lastIndexOf(","));

        String url = userBaseUrl + "/get_public_user_info_list?user_ids=" + user_ids.toString();

        NetRequest<PublicUserInfos> request = new NetRequest<>(PublicUserInfos.class, 0,
                ApiConfig.appName, url, null);
        return Observable.create(request);
    }

    public static String getWechatQrcode(int userId) {
        // The width is 138 dp converted to pixels for the current screen, so the requested image
        // size depends on the device.
        int width = DensityUtils.dp2px(SmmApplication.getInstance(), 138.0F);
        // scene is a small JSON object carrying the id as a string. For userId 42 it encodes to
        // %7B%22user_id%22%3A+%2242%22%7D, with the space becoming +.
        String scene = "{\"user_id\": \"" + userId + "\"}";
        try {
            scene = URLEncoder.encode(scene, "UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // page, bind_type and code_cat are fixed; only width and scene vary between calls.
        String url = userBaseUrl + "/4.0/get_wechat_program_qrcode" +
                "?page=pages/showCard/showCard" +
                "&bind_type=wx_app_shangji" +
                "&code_cat=wx_shangji" +
                "&width=" + width +
                "&scene=" + scene;
        // No request is made here; the caller receives the finished URL.
        return url;
    }

    public static Observable<BaseEntity> authQrcode(String qrcode) {
        // qrcode is appended without encoding, so it must already be safe to place in a query
        // string.
        String url = userBaseUrl + "/api/qrcode/auth_qrcode?qrcode=" + qrcode;
        NetRequest<BaseEntity> request = new NetRequest<>(BaseEntity.class, 0,
                ApiConfig.appName, url, null);
        // Unlike the calls above, the RxSchedulers transformer is applied here, before the
        // Observable is returned.
        return Observable.create(request).compose(RxSchedulers.applySchedulers());
    }

    public static Observable<RefreshTokenResult> refreshToken() {
        String url = userBaseUrl + "/refresh_token";
        NetRequest<RefreshTokenResult> request = new NetRequest<>(RefreshTokenResult.class, 0,
                ApiConfig.appName, url, null);
        // Applies the same RxSchedulers transformer as authQrcode.
        return Observable.create(request).compose(RxSchedulers.applySchedulers());
    }
}
