/*
 * Builds verification-code service URLs under ApiConfig.baseUrl and passes each one, with
 * ApiConfig.appName and the caller's callback, to the inherited sendStringRequest. The methods
 * share no state, so they can be called in any order.
 */
package app.network;

import android.net.Uri;

import com.lanlenix.model.my.CheckVercodeResult;

/**
 * Each method sends a GET with no body and parses the reply as CheckVercodeResult; query values
 * are appended to the URL as passed in, except the phone number and the email address, which are
 * URL-encoded.
 */
public class VercodeRequests
        extends NetworkHelper {

    /**
     * Only code_type is sent here; no phone number or email address is involved.
     */
    public static void checkIp(String codeType, ApiCallback callback) {
        sendStringRequest(CheckVercodeResult.class, com.android.volley.Request.Method.GET, ApiConfig.appName,
                ApiConfig.baseUrl + "/vcodecenter/v2/check_ip?" +
                        "code_type=" + codeType, null, callback);
    }

    /**
     * codeType is appended without encoding, so it must already be URL-safe; a value holding & or
     * = would change the query.
     */
    public static void getCellphoneCountdown(String cellphone, String codeType, ApiCallback callback) {
        sendStringRequest(CheckVercodeResult.class, com.android.volley.Request.Method.GET, ApiConfig.appName,
                ApiConfig.baseUrl + "/vcodecenter/v2/get_cellphone_countdown?" +
                        "cellphone=" + Uri.encode(cellphone) +
                        "&code_type=" + codeType, null, callback);
    }

    /**
     * validate is also appended raw after code_type, so the caller must pass a URL-safe value.
     */
    public static void sendSms(String cellphone, String codeType, String validate, ApiCallback callback) {
        sendStringRequest(CheckVercodeResult.class, com.android.volley.Request.Method.GET, ApiConfig.appName,
                ApiConfig.baseUrl + "/vcodecenter/v2/send_sms?" +
                        "cellphone=" + Uri.encode(cellphone) +
                        "&code_type=" + codeType +
                        "&validate=" + validate, null, callback);
    }

    /**
     * Mirrors sendSms but targets send_email, with the encoded email address in place of the phone
     * number.
     */
    public static void sendEmail(String email, String codeType, String validate, ApiCallback callback) {
        sendStringRequest(CheckVercodeResult.class, com.android.volley.Request.Method.GET, ApiConfig.appName,
                ApiConfig.baseUrl + "/vcodecenter/v2/send_email?" +
                        "email=" + Uri.encode(email) +
                        "&code_type=" + codeType +
                        "&validate=" + validate, null, callback);
    }


}
