/*
 * Builds calls to the user-center service and returns each one as an Rx Observable whose reply is
 * parsed into the given model class. Every method calls HttpClient.init() first. It then builds a
 * GET or POST ParamRequest against one of the three base paths, adds form parameters, and passes
 * it to the inherited request helper. The only state the methods share is the set of URL
 * constants.
 */
package app.api;

import android.os.Build;

import app.http.HttpClient;
import app.http.ParamRequest;
import app.network.ApiConfig;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.BooleanResult;
import com.lanlenix.model.QQReturn;
import com.lanlenix.model.user.BindResult;
import com.lanlenix.model.user.ChoiceVipResult;
import com.lanlenix.model.user.CompanyCreditInfoResult;
import com.lanlenix.model.user.OnePassLoginResult;

import rx.Observable;

public class UserCenterApi extends BaseApi {

    /**
     * These are computed once, when the class is initialized, from ApiConfig.baseUrl. A later
     * change to baseUrl does not alter them. The unversioned, 4.0 and 5.0 paths are each used by
     * different endpoints below.
     */
    public static final String USERCENTER_URL = ApiConfig.baseUrl + "/usercenter";
    public static final String USERCENTER_V4_URL = ApiConfig.baseUrl + "/usercenter/4.0";
    public static final String USERCENTER_V5_URL = ApiConfig.baseUrl + "/usercenter/5.0";

    // 获取用户设备列表
    public static Observable<BindResult> getUserDeviceList(String authToken) {
        HttpClient.init();
        return request(HttpClient.post(USERCENTER_V5_URL + "/udm/user_device_list")
                .addParam("auth_token", authToken), BindResult.class);
    }

    //一键登录
    public static Observable<OnePassLoginResult> oneClickLogin(String authToken, String shareToken) {
        HttpClient.init();
        // The caller's authToken goes out as "token" and shareToken as "access_token". The device
        // value joins manufacturer and model with one space, so manufacturer "Acme" and model "X1"
        // give "Acme X1".
        return request(HttpClient.get(USERCENTER_V5_URL + "/one_click_login")
                .addParam("token", authToken)
                .addParam("access_token", shareToken)
                .addParam("source", "android")
                .addParam("oa", "01xap")
                .addParam("device", Build.MANUFACTURER + " " + Build.MODEL), OnePassLoginResult.class);
    }

    //获取企业信息
    public static Observable<CompanyCreditInfoResult> getCompanyCreditInfo(String companyName) {
        HttpClient.init();
        return request(HttpClient.post(USERCENTER_V5_URL + "/get_company_credit_code_info_from_qcc")
                .addParam("company_name", companyName), CompanyCreditInfoResult.class);
    }

    //修改用户信息
    public static Observable<BaseEntity> modifyUserAccountInfo(String vip_type, String interested_metals, String real_name, String business_type, String user_financing) {
        HttpClient.init();
        // The vip_type argument is sent under the key contact_company. Parameters are added in a
        // different order from the method signature, with business_type last.
        return request(HttpClient.get(USERCENTER_V4_URL + "/modify_user_account_info")
                .addParam("contact_company", vip_type)
                .addParam("interested_metals", interested_metals)
                .addParam("real_name", real_name)
                .addParam("user_financing", user_financing)
                .addParam("business_type", business_type), BaseEntity.class);
    }

    //企业认证信息判断
    public static Observable<BooleanResult> checkCompanyPartnersExist(String companyName) {
        HttpClient.init();
        return request(HttpClient.post(USERCENTER_URL + "/company/if_company_partners_exist")
                .addParam("company_name", companyName), BooleanResult.class);
    }

    //解绑设备
    public static Observable<OnePassLoginResult> unbindUserDevice(String uid, String code, String vcode, String authToken, boolean needToken, boolean isEmailCode) {
        HttpClient.init();
        // The vcode argument is sent as device_no and the code argument as vcode. need_token is
        // added only when needToken is true; otherwise the key is absent rather than sent as "0".
        // uid goes under "email" or "cellphone", chosen by isEmailCode.
        ParamRequest builder = HttpClient.post(USERCENTER_V5_URL + "/udm/unbind_user_device_by_token")
                .addParam("device_no", vcode)
                .addParam("vcode", code)
                .addParam("auth_token", authToken);
        if (needToken) {
            builder.addParam("need_token", "1");
        }
        if (isEmailCode) {
            builder.addParam("email", uid);
        } else {
            builder.addParam("cellphone", uid);
        }
        return request(builder, OnePassLoginResult.class);
    }

    //注销账号
    public static Observable<BaseEntity> logout() {
        HttpClient.init();
        return request(HttpClient.get(USERCENTER_V5_URL + "/user_logout"), BaseEntity.class);
    }

    //领取活动奖励
    public static Observable<ChoiceVipResult> receiveAppReward() {
        HttpClient.init();
        return request(HttpClient.get(USERCENTER_V5_URL + "/recieve_app_huodong"), ChoiceVipResult.class);
    }

    //微信一键登录
    public static Observable<QQReturn> wechatLogin(String code, String openId) {
        HttpClient.init();
        // The WeChat code argument is sent under the key access_token, alongside the openid.
        return request(HttpClient.post(USERCENTER_URL + "/wechat_code_to_smm_token")
                .addParam("access_token", code)
                .addParam("oa", "01xap")
                .addParam("openid", openId), QQReturn.class);
    }
}
