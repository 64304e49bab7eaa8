/*
 * Static wrappers for the business-card and user-verification endpoints. Each builds a
 * String-to-String parameter map and joins ApiConfig.baseUrl with a fixed path. It then hands the
 * map and URL, with a result class and the callback, to the inherited sendStringRequest. Results
 * reach the caller only through the ApiCallback, typed by the class passed in, and no state is
 * kept between calls.
 */
package app.network;

import com.android.volley.Request;
import com.lanlenix.model.found.galderen.BusinessCardDetail;
import com.lanlenix.model.found.galderen.UserVerifyHistory;
import com.lanlenix.model.my.LoginResult;

import java.util.HashMap;

/**
 * 老板中心API，包含名片和用户认证相关接口
 */
public class GaldeRenApi extends NetworkHelper {

	/** 获取名片详情 */
	public static void getCardDetail(int otherId, ApiCallback<BusinessCardDetail> callback) {
		HashMap<String, String> params = new HashMap<>();
		// Ids travel as decimal text, so an otherId of 42 is sent as "42".
		params.put("other_id", String.valueOf(otherId));
		sendStringRequest(BusinessCardDetail.class, Request.Method.POST,
				ApiConfig.appName,
				ApiConfig.baseUrl + "/directsellcenter/api/get_card",
				params, callback);
	}

	/** 获取用户认证历史 */
	public static void getUserVerifyHistory(ApiCallback<UserVerifyHistory> callback) {
		String url = ApiConfig.baseUrl + "/usercenter/get_user_verify_apply";
		// A GET that carries MallApi.entity, because this call has no params of its own.
		sendStringRequest(UserVerifyHistory.class, Request.Method.GET,
				ApiConfig.appName, url, MallApi.entity,
				callback);
	}

	/** 申请用户认证 */
	public static void applyUserVerify(String front, String back, String name, String cardNo,
			String appName, ApiCallback<LoginResult> callback) {
		HashMap<String, String> params = new HashMap<>();
		params.put("front", front);
		params.put("back", back);
		params.put("name", name);
		params.put("card_no", cardNo);
		// Unlike the other calls here, the app name comes from the caller instead of
		// ApiConfig.appName.
		sendStringRequest(LoginResult.class, Request.Method.POST,
				appName,
				ApiConfig.baseUrl + "/usercenter/apply_user_verify",
				params, callback);
	}

	/** 名片备注 */
	public static void remarkCard(int userId, String remark, ApiCallback<LoginResult> callback) {
		HashMap<String, String> params = new HashMap<>();
		// The user id goes as decimal text beside the remark text under the keys user_id and
		// remark.
		params.put("user_id", String.valueOf(userId));
		params.put("remark", remark);
		String appName = ApiConfig.appName;
		sendStringRequest(LoginResult.class, Request.Method.POST,
				appName,
				ApiConfig.baseUrl + "/directsellcenter/api/remark_card",
				params, callback);
	}

	/** 获取其他用户名片详情 */
	public static void getCardDetailByOtherId(int otherId, ApiCallback<BusinessCardDetail> callback) {
		HashMap<String, String> params = new HashMap<>();
		params.put("other_id", String.valueOf(otherId));
		// Same endpoint, method, key and result type as getCardDetail, so the two calls send
		// identical requests.
		sendStringRequest(BusinessCardDetail.class, Request.Method.POST,
				ApiConfig.appName,
				ApiConfig.baseUrl + "/directsellcenter/api/get_card",
				params, callback);
	}
}
