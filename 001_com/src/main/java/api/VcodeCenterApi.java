/*
 * Exposes the platform's verification-code center endpoints, covering dynamic phone tokens, the
 * wallet password and server time, as static rx Observables under one versioned base URL. Each
 * method builds a GET or POST through HttpClient, adds form fields or query parameters, and passes
 * it with the expected result class to the inherited request helper.
 */
package api;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.vcode.CheckTime;
import com.lanlenix.model.vcode.CheckToken;
import com.lanlenix.model.vcode.CheckWallet;
import com.lanlenix.model.vcode.CreateToken;
import com.lanlenix.model.vcode.IsSetWallet;
import com.lanlenix.model.vcode.IsTokenCreated;
import com.lanlenix.model.vcode.UpdateToken;

import app.api.ApiConfig;
import app.api.BaseApi;
import app.http.BaseRequest;
import app.http.HttpClient;

public class VcodeCenterApi extends BaseApi {
  public static final String vcodeUrl = ApiConfig.platformUrl + "/vcodecenter/v3";

  /**
   * 动态口令提醒通知接口
   */
  public static rx.Observable<BaseEntity> setCellphoneTokenNotify(boolean open) {
    // Maps true to "1" and false to "2", not to "0"; the server only sees these two strings.
    return request(HttpClient.post(vcodeUrl + "/cellphonetoken_notify")
        .addField("open", open ? "1" : "2"), BaseEntity.class);
  }

  /**
   * 修改钱包密码
   */
  public static rx.Observable<BaseEntity> updateWallet(String oldpassMd5, String newpassMd5) {
    // The old password goes under oldpassword but the new one under newpassword_md5; the key names
    // are asymmetric and must stay as they are.
    return request(HttpClient.post(vcodeUrl + "/update_wallet")
        .addField("oldpassword", oldpassMd5).addField("newpassword_md5", newpassMd5), BaseEntity.class);
  }

  /**
   * 查看服务器时间
   */
  public static rx.Observable<CheckTime> getServerTime() {
    return request(HttpClient.get(vcodeUrl + "/cellphonetoken_server_time"),
        CheckTime.class);
  }

  /**
   * 动态口令验证
   */
  public static rx.Observable<CheckToken> checkCellphoneToken(String totp, String opName) {
    // The time-based code travels together with opName under operation_name, naming the operation
    // the code is checked for.
    BaseRequest request = HttpClient.post(vcodeUrl + "/check/cellphonetoken_code")
        .addField("totp_code", totp);
    // Both fields end up on the same BaseRequest before it is executed.
    return request(request.addField("operation_name", opName), CheckToken.class);
  }

  /**
   * 验证钱包密码
   */
  public static rx.Observable<CheckWallet> checkWalletPassword(String password) {
    // The argument named password is posted as it is under password_md5; no hashing happens here.
    return request(HttpClient.post(vcodeUrl + "/check_wallet_pwdmd5").addField(
        "password_md5", password), CheckWallet.class);
  }

  /**
   * 解绑动态口令
   */
  public static rx.Observable<BaseEntity> closeCellphoneToken(String jwtToken) {
    return request(HttpClient.post(vcodeUrl + "/close_cellphonetoken")
        .addField("code_jwt_token", jwtToken), BaseEntity.class);
  }

  /**
   * 创建动态口令
   */
  public static rx.Observable<CreateToken> openCellphoneToken(String idcard, String realName,
      String deviceId) {
    // All three identity fields go in one POST; none are checked for null or empty before sending.
    BaseRequest request = HttpClient.post(vcodeUrl + "/open_cellphonetoken")
        .addField("id_card_no", idcard).addField("real_name", realName).addField("device_id", deviceId);
    return request(request, CreateToken.class);
  }

  /**
   * 查看用户是否设置过钱包密码
   */
  public static rx.Observable<IsSetWallet> isWalletSet() {
    return request(HttpClient.get(vcodeUrl + "/is_set_wallet"),
        IsSetWallet.class);
  }

  /**
   * 查看是否已经建立过动态口令
   */
  public static rx.Observable<IsTokenCreated> isCellphoneTokenOpen(String deviceId) {
    // Token status is queried per device, with device_id as a query parameter on a GET.
    return request(HttpClient.get(vcodeUrl + "/is_open_cellphonetoken")
        .addParam("device_id", deviceId), IsTokenCreated.class);
  }

  /**
   * 设置钱包密码
   */
  public static rx.Observable<BaseEntity> setWallet(String passwordMd5) {
    return request(HttpClient.post(vcodeUrl + "/set_wallet")
        .addField("password_md5", passwordMd5), BaseEntity.class);
  }

  /**
   * 更换动态口令绑定设备
   */
  public static rx.Observable<UpdateToken> updateCellphoneToken(String deviceId, String codejwt) {
    // Sends the new device id with the old binding's JWT under old_code_jwt_token, whereas
    // closeCellphoneToken sends its JWT under code_jwt_token.
    BaseRequest request = HttpClient.post(vcodeUrl + "/update_cellphonetoken")
        .addField("newdevice_id", deviceId).addField("old_code_jwt_token", codejwt);
    return request(request, UpdateToken.class);
  }
}
