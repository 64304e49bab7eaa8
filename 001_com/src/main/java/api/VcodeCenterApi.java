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
import http.FormRequest;
import http.HttpClientHolder;

public class VcodeCenterApi extends EmptyViewFactory {
  /**
   * Every endpoint in this class is built on this single v3 prefix.
   */
  public static final String vcodeUrl = ApiConfig.platformUrl + "/vcodecenter/v3";

  /**
   * 动态口令提醒通知接口
   */
  public static rx.Observable<BaseEntity> setCellphoneTokenNotify(boolean open) {
    // true maps to "1" and false to "2", never "0".
    return execute(HttpClientHolder.getInstance().formRequest(vcodeUrl + "/cellphonetoken_notify")
        .addField("open", open ? "1" : "2"), BaseEntity.class);
  }

  /**
   * 修改钱包密码
   */
  public static rx.Observable<BaseEntity> updateWallet(String oldpassMd5, String newpassMd5) {
    // The keys differ in form ("oldpassword" versus "newpassword_md5") and are sent verbatim.
    // Renaming either changes what the endpoint receives.
    return execute(HttpClientHolder.getInstance().formRequest(vcodeUrl + "/update_wallet")
        .addField("oldpassword", oldpassMd5).addField("newpassword_md5", newpassMd5), BaseEntity.class);
  }

  /**
   * 查看服务器时间
   */
  public static rx.Observable<CheckTime> getServerTime() {
    // A paramRequest with no parameters at all.
    return execute(HttpClientHolder.getInstance().paramRequest(vcodeUrl + "/cellphonetoken_server_time"),
        CheckTime.class);
  }

  /**
   * 动态口令验证
   */
  public static rx.Observable<CheckToken> checkCellphoneToken(String totp, String opName) {
    FormRequest request = HttpClientHolder.getInstance().formRequest(vcodeUrl + "/check/cellphonetoken_code")
        .addField("totp_code", totp);
    // Both fields end up on the same FormRequest before it is executed.
    return execute(request.addField("operation_name", opName), CheckToken.class);
  }

  /**
   * 验证钱包密码
   */
  public static rx.Observable<CheckWallet> checkWalletPassword(String password) {
    return execute(HttpClientHolder.getInstance().formRequest(vcodeUrl + "/check_wallet_pwdmd5").addField(
        "password_md5", password), CheckWallet.class);
  }

  /**
   * 解绑动态口令
   */
  public static rx.Observable<BaseEntity> closeCellphoneToken(String jwtToken) {
    // The JWT goes under code_jwt_token here. updateCellphoneToken sends it under
    // old_code_jwt_token, next to the new device id.
    return execute(HttpClientHolder.getInstance().formRequest(vcodeUrl + "/close_cellphonetoken")
        .addField("code_jwt_token", jwtToken), BaseEntity.class);
  }

  /**
   * 创建动态口令
   */
  public static rx.Observable<CreateToken> openCellphoneToken(String idcard, String realName,
      String deviceId) {
    FormRequest request = HttpClientHolder.getInstance().formRequest(vcodeUrl + "/open_cellphonetoken")
        .addField("id_card_no", idcard).addField("real_name", realName).addField("device_id", deviceId);
    return execute(request, CreateToken.class);
  }

  /**
   * 查看用户是否设置过钱包密码
   */
  public static rx.Observable<IsSetWallet> isWalletSet() {
    return execute(HttpClientHolder.getInstance().paramRequest(vcodeUrl + "/is_set_wallet"),
        IsSetWallet.class);
  }

  /**
   * 查看是否已经建立过动态口令
   */
  public static rx.Observable<IsTokenCreated> isCellphoneTokenOpen(String deviceId) {
    // Uses the same device_id key that openCellphoneToken sends on creation.
    return execute(HttpClientHolder.getInstance().paramRequest(vcodeUrl + "/is_open_cellphonetoken")
        .addParam("device_id", deviceId), IsTokenCreated.class);
  }

  /**
   * 设置钱包密码
   */
  public static rx.Observable<BaseEntity> setWallet(String passwordMd5) {
    return execute(HttpClientHolder.getInstance().formRequest(vcodeUrl + "/set_wallet")
        .addField("password_md5", passwordMd5), BaseEntity.class);
  }

  /**
   * 更换动态口令绑定设备
   */
  public static rx.Observable<UpdateToken> updateCellphoneToken(String deviceId, String codejwt) {
    FormRequest request = HttpClientHolder.getInstance().formRequest(vcodeUrl + "/update_cellphonetoken")
        .addField("newdevice_id", deviceId).addField("old_code_jwt_token", codejwt);
    return execute(request, UpdateToken.class);
  }
}
