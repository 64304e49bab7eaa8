/*
 * Wraps the platform's user-center HTTP endpoints as static calls, each returning an rx Observable
 * typed to the model the response is parsed into. Each method builds a GET or POST through
 * HttpClient against one of three base URLs, attaches query parameters or form fields, and hands
 * the request with a result class to the inherited request helper. No state is kept between calls,
 * so callers decide any order, such as listing devices before unbinding one.
 */
package api;

import android.os.Build;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.BooleanResult;
import com.lanlenix.model.QQReturn;
import com.lanlenix.model.user.BindResult;
import com.lanlenix.model.user.ChoiceVipResult;
import com.lanlenix.model.user.CompanyCreditInfoResult;
import com.lanlenix.model.user.OnePassLoginResult;

import app.api.ApiConfig;
import app.api.BaseApi;
import app.http.HttpClient;
import app.http.ParamRequest;

public class UserCenterApi extends BaseApi {
  /**
   * The three base URLs differ only in the version path segment, and each endpoint picks one, so
   * moving an endpoint to another version means changing which constant it concatenates.
   */
  public static final String usercenterUrl = ApiConfig.platformUrl + "/usercenter";
  public static final String usercenterV4Url = ApiConfig.platformUrl + "/usercenter/4.0";
  public static final String usercenterV5Url = ApiConfig.platformUrl + "/usercenter/5.0";

  /**
   * 领取奖励接口
   */
  public static rx.Observable<ChoiceVipResult> receiveAppPromotion() {
    // Posts with no body fields; the path string has to match the server route exactly as written.
    return request(HttpClient.post(usercenterV5Url + "/recieve_app_huodong"),
        ChoiceVipResult.class);
  }

  /**
   * 获取企查查中关于公司的信息
   */
  public static rx.Observable<CompanyCreditInfoResult> getCompanyCreditInfo(String companyName) {
    return request(HttpClient.get(usercenterV5Url + "/get_company_credit_code_info_from_qcc")
        .addParam("company_name", companyName), CompanyCreditInfoResult.class);
  }

  /** Whether the company is a verified supply chain member. */
  public static rx.Observable<BooleanResult> checkSupplyChain(String companyName) {
    return request(HttpClient.get(usercenterV5Url + "/check_supply_chain")
        .addParam("company_name", companyName), BooleanResult.class);
  }

  /**
   * 获取用户所有设备列表
   */
  public static rx.Observable<BindResult> getUserDevices(String token) {
    return request(HttpClient.get(usercenterV5Url + "/udm/user_device_list")
        .addParam("auth_token", token), BindResult.class);
  }

  /**
   * 查看该公司是否存在于合作伙伴中
   */
  public static rx.Observable<BooleanResult> checkCompanyPartnersExist(String companyName) {
    return request(HttpClient.get(usercenterUrl + "/company/if_company_partners_exist")
        .addParam("company_name", companyName), BooleanResult.class);
  }

  /**
   * 填写账户信息
   */
  public static rx.Observable<BaseEntity> modifyUserAccountInfo(String contactCompany,
      String interestedMetals, String realName, String bussinessType, String userFinancing) {
    // All five arguments are Strings, so a swapped argument still compiles; note that
    // bussinessType is sent last, as business_type, after user_financing.
    return request(HttpClient.post(usercenterV4Url + "/modify_user_account_info")
        .addField("contact_company", contactCompany).addField("interested_metals", interestedMetals)
        .addField("real_name", realName).addField("user_financing", userFinancing)
        .addField("business_type", bussinessType), BaseEntity.class);
  }

  /**
   * 一键登录接口
   */
  public static rx.Observable<OnePassLoginResult> oneClickLogin(String token, String accessToken) {
    // Besides the two tokens, sends fixed source and oa values and a device label of manufacturer,
    // a space, then model, e.g. manufacturer "maker" and model "M1" give "maker M1".
    return request(HttpClient.post(usercenterV5Url + "/one_click_login")
        .addField("token", token)
        .addField("access_token", accessToken)
        .addField("source", "android").addField("oa", "01xap")
        .addField("device", Build.MANUFACTURER + " " + Build.MODEL), OnePassLoginResult.class);
  }

  /**
   * 解绑设备
   */
  public static rx.Observable<OnePassLoginResult> unbindUserDevice(String account, String vcode,
      String deviceNo, String authToken, boolean needToken, boolean isEmail) {
    // Device number, code and auth token are always sent; the builder is then extended
    // conditionally before it is executed.
    ParamRequest paramBuilder = HttpClient.get(usercenterV5Url + "/udm/unbind_user_device_by_token")
        .addParam("device_no", deviceNo).addParam("vcode", vcode).addParam("auth_token", authToken);
    // need_token is added only when requested and is otherwise left out entirely rather than sent
    // with another value.
    if (needToken) {
      paramBuilder.addParam("need_token", "1");
    }
    // The same account string goes under email or cellphone depending on isEmail, so exactly one
    // of those two keys is sent.
    if (isEmail) {
      paramBuilder.addParam("email", account);
    } else {
      paramBuilder.addParam("cellphone", account);
    }
    return request(paramBuilder, OnePassLoginResult.class);
  }

  /**
   * 退出登录
   */
  public static rx.Observable<BaseEntity> logout() {
    return request(HttpClient.post(usercenterV5Url + "/user_logout"),
        BaseEntity.class);
  }

  /**
   * Uses GET on the unversioned base and sends the same fixed oa value as oneClickLogin; the
   * response is parsed as QQReturn.
   */
  public static rx.Observable<QQReturn> wechatCodeToToken(String accessToken, String openid) {
    return request(HttpClient.get(usercenterUrl + "/wechat_code_to_smm_token")
        .addParam("access_token", accessToken)
        .addParam("oa", "01xap")
        .addParam("openid", openid), QQReturn.class);
  }
}
