/*
 * Business-card and identity-verification calls, each a single sendTaggedStringRequest to the
 * platform host, with the reply parsed into the model class given.
 */
package app.api;

import com.lanlenix.model.found.galderen.BusinessCardDetail;
import com.lanlenix.model.found.galderen.UserVerifyHistory;
import com.lanlenix.model.my.LoginResult;

import java.util.HashMap;
import java.util.Map;

public class BusinessCardApi extends RequestBase {
    /**
     * userId goes out as other_id in decimal text. getBusinessCardDetail below builds exactly the
     * same request to the same endpoint.
     */
    public static void getBusinessCard(int userId, final ResponseCallback responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("other_id", String.valueOf(userId));
        sendTaggedStringRequest(BusinessCardDetail.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/directsellcenter/api/get_card", params, responseCallback);
    }

    public static void getUserVerifyHistory(final ResponseCallback responseCallback) {
        // Sends the shared MallApi.params map instead of a fresh one, so whatever other callers
        // have left in that map is sent too.
        sendTaggedStringRequest(UserVerifyHistory.class, 0, ApiConfig.appName, ApiConfig.platformUrl + "/usercenter/get_user_verify_apply", MallApi.params, responseCallback);
    }

    /**
     * Uses the caller's tag instead of ApiConfig.appName. The front and back image values, name
     * and card number are sent as given.
     */
    public static void applyUserVerify(String front, String back, String name, String cardNo, String tag, final ResponseCallback responseCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("front", front);
        map.put("back", back);
        map.put("name", name);
        map.put("card_no", cardNo);
        sendTaggedStringRequest(LoginResult.class, 1, tag, ApiConfig.platformUrl + "/usercenter/apply_user_verify", map, responseCallback);
    }

    public static void remarkCard(int userId, String remark, final ResponseCallback responseCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", String.valueOf(userId));
        map.put("remark", remark);
        sendTaggedStringRequest(LoginResult.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/directsellcenter/api/remark_card", map, responseCallback);
    }

    public static void getBusinessCardDetail(int userId, final ResponseCallback responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("other_id", String.valueOf(userId));
        sendTaggedStringRequest(BusinessCardDetail.class, 1, ApiConfig.appName, ApiConfig.platformUrl + "/directsellcenter/api/get_card", params, responseCallback);
    }
}
