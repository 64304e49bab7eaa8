/*
 * Verification-code endpoints, each a query-string request sent with a null parameter map and a
 * result class for the reply. Phone numbers, emails and validate values pass through encodeParam,
 * while codeType and code are appended as given and so must already be URL-safe.
 */
package app.api;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.my.CheckVercodeResult;
import com.lanlenix.utils.CryptoUtils;

public class VerifyCodeApi extends RequestBase {
    /**
     * The reply is parsed only into BaseEntity here, while the other calls parse theirs into
     * CheckVercodeResult.
     */
    public static void checkVerifyCode(String cellphone, String codeType, String code, final ResponseCallback responseCallback) {
        sendTaggedStringRequest(BaseEntity.class, 0, ApiConfig.appName, ApiConfig.platformUrl + "/vcodecenter/v2/check_code?cellphone=" + encodeParam(cellphone) + "&code_type=" + codeType + "&code=" + code, null, responseCallback);
    }

    public static void checkVerifyIp(String codeType, final ResponseCallback responseCallback) {
        sendTaggedStringRequest(CheckVercodeResult.class, 0, ApiConfig.appName, ApiConfig.platformUrl + "/vcodecenter/v2/check_ip?code_type=" + codeType, null, responseCallback);
    }

    public static void getCellphoneCountdown(String cellphone, String codeType, final ResponseCallback responseCallback) {
        sendTaggedStringRequest(CheckVercodeResult.class, 0, ApiConfig.appName, ApiConfig.platformUrl + "/vcodecenter/v2/get_cellphone_countdown?cellphone=" + encodeParam(cellphone) + "&code_type=" + codeType, null, responseCallback);
    }

    public static void sendSmsCode(String cellphone, String codeType, String validate, final ResponseCallback responseCallback) {
        sendTaggedStringRequest(CheckVercodeResult.class, 0, ApiConfig.appName, ApiConfig.platformUrl + "/vcodecenter/v2/send_sms?cellphone=" + encodeParam(cellphone) + "&code_type=" + codeType + "&validate=" + encodeParam(validate), null, responseCallback);
    }

    public static void sendEmailCode(String email, String codeType, String validate, final ResponseCallback responseCallback) {
        sendTaggedStringRequest(CheckVercodeResult.class, 0, ApiConfig.appName, ApiConfig.platformUrl + "/vcodecenter/v2/send_email?email=" + encodeParam(email) + "&code_type=" + codeType + "&validate=" + encodeParam(validate), null, responseCallback);
    }

    /**
     * String.valueOf turns a null argument into the text "null" before encoding, so null never
     * reaches urlEncode. For example, a null validate is sent as validate=null.
     */
    private static String encodeParam(String value) {
        return CryptoUtils.urlEncode(String.valueOf(value));
    }
}
