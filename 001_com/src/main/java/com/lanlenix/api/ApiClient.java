/*
 * Builds each trade-talk endpoint URL from the configured base url and either GETs it or POSTs a
 * form map, handing the reply class and the caller's callback to the inherited sendStringRequest.
 * Most calls tag requests with the app name, while publishBoss and submitUserVerify take a tag
 * from the caller. Paging cursors are sent back exactly as given, and only the search keyword is
 * URL-encoded. Verification history, verification submission and the public profile go to the user
 * center path instead of the direct-sell path.
 */
package com.lanlenix.api;

import android.net.Uri;

import com.android.volley.Request;
import com.lanlenix.model.found.galderen.BossPublicUserInfos;
import com.lanlenix.model.found.galderen.BusinessCardDetail;
import com.lanlenix.model.found.galderen.BusinessCardList;
import com.lanlenix.model.found.galderen.CompanyVerifyHistory;
import com.lanlenix.model.found.galderen.Favor;
import com.lanlenix.model.found.galderen.GalderenCategoryList;
import com.lanlenix.model.found.galderen.GalderenDetail;
import com.lanlenix.model.found.galderen.GalderenIndexList;
import com.lanlenix.model.found.galderen.PriceUnit;
import com.lanlenix.model.found.galderen.ProvinceCitys;
import com.lanlenix.model.found.galderen.PublishValidate;
import com.lanlenix.model.found.galderen.UserVerifyHistory;
import com.lanlenix.model.my.LoginResult;

import java.util.HashMap;
import java.util.Map;

import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.NetworkHelper;
import api.NetRequest;
import rx.Observable;

/**
 * The trade-talk ("boss direct sell") API: posts, categories, places, business cards and the
 * verifications a publisher needs. Offsets are the server's paging cursors ("" for the first page).
 */
public class ApiClient extends NetworkHelper {

    /**
     * Every post endpoint goes under the direct-sell API path, so "post/list?cat_id=3" becomes the
     * base url followed by "/directsellcenter/api/post/list?cat_id=3".
     */
    private static String url(String path) {
        return ApiConfig.baseUrl + "/directsellcenter/api/" + path;
    }

    /**
     * A GET sends null params, so only the query string in the url carries data.
     */
    private static void get(Class<?> cls, String url, ApiCallback callback) {
        sendStringRequest(cls, Request.Method.GET, ApiConfig.appName, url, null, callback);
    }

    private static void post(Class<?> cls, String url, Map<String, String> params, ApiCallback callback) {
        sendStringRequest(cls, Request.Method.POST, ApiConfig.appName, url, params, callback);
    }

    public static void getTopList(ApiCallback callback) {
        get(GalderenIndexList.class, url("post/top_list"), callback);
    }

    /**
     * user_id is added only when userId > 0, so 0 or a negative id lists every user's posts. For
     * example, categoryId "3", offset "" and userId 0 give "post/list?cat_id=3&offset=". Category
     * id and offset are not encoded, so they must already be URL-safe.
     */
    public static void getIndexList(String categoryId, String offset, int userId, ApiCallback callback) {
        get(GalderenIndexList.class, url("post/list?cat_id=" + categoryId + "&offset=" + offset
                + (userId > 0 ? "&user_id=" + userId : "")), callback);
    }

    /**
     * Uri.encode escapes the keyword, so spaces and non-ASCII text survive the query, while the
     * offset is sent as given.
     */
    public static void searchGalderen(String keyword, String offset, ApiCallback callback) {
        get(GalderenIndexList.class, url("post/search?keyword=" + Uri.encode(keyword) + "&offset=" + offset), callback);
    }

    public static void getMyPublishList(String offset, ApiCallback callback) {
        get(GalderenIndexList.class, url("post/my_list?offset=" + offset), callback);
    }

    /**
     * Uses the same list endpoint as getIndexList, but user_id is always set and a page parameter
     * is added beside the offset.
     */
    public static void getUserPublishList(String page, String offset, int userId, ApiCallback callback) {
        get(GalderenIndexList.class, url("post/list?user_id=" + userId + "&page=" + page + "&offset=" + offset), callback);
    }

    public static void loadDetail(long id, ApiCallback callback) {
        get(GalderenDetail.class, url("post/detail?id=" + id), callback);
    }

    /** The post being edited. */
    public static void getBossDetail(long id, ApiCallback callback) {
        // Editing reuses the public detail request, so the reply is also parsed as GalderenDetail.
        loadDetail(id, callback);
    }

    /** Likes (1) or unlikes (0) a post. */
    public static void toggleUp(long id, int isUp, ApiCallback callback) {
        // isUp is sent as its number and is not turned into a boolean, unlike the flags in
        // publishBoss.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("is_up", String.valueOf(isUp));
        post(Favor.class, url("post/up"), params, callback);
    }

    /**
     * Publishes a post, or saves the edited post bossId (0 for a new one). type 1 supply, 0 demand;
     * images are comma-separated image keys; hasPrice 1 with price and unit.
     */
    public static void publishBoss(long bossId, int type, String content, String images, int categoryId,
                                   String price, String unit, int hasPrice, int cityId, String tag,
                                   ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The id is left out for 0 or less, which is how a new post is published instead of an
        // existing one being saved.
        if (bossId > 0) {
            params.put("id", String.valueOf(bossId));
        }
        // The int flags become "true" or "false" strings: type 1 gives "true" and any other type
        // gives "false". has_price follows the same rule with hasPrice.
        params.put("is_supply", String.valueOf(type == 1));
        params.put("content", content);
        params.put("images", images);
        params.put("cat_id", String.valueOf(categoryId));
        params.put("has_price", String.valueOf(hasPrice == 1));
        // price and unit are sent only when hasPrice is 1, so any other hasPrice drops whatever
        // values were passed.
        if (hasPrice == 1) {
            params.put("price", price);
            params.put("unit", unit);
        }
        params.put("city_id", String.valueOf(cityId));
        // Uses the caller's tag instead of the app name, and the reply is parsed only as the
        // generic LoginResult.
        sendStringRequest(LoginResult.class, Request.Method.POST, tag, url("post/publish"), params, callback);
    }

    /** How many posts the user may still publish today and whether the user is verified. */
    public static void validatePublish(ApiCallback callback) {
        get(PublishValidate.class, url("publish_validate"), callback);
    }

    public static void getCategoryList(ApiCallback callback) {
        get(GalderenCategoryList.class, url("category"), callback);
    }

    public static void getPriceUnits(ApiCallback callback) {
        get(PriceUnit.class, url("price_unit"), callback);
    }

    public static void getProvinceCities(ApiCallback callback) {
        get(ProvinceCitys.class, url("area"), callback);
    }

    public static void getCards(String offset, ApiCallback callback) {
        get(BusinessCardList.class, url("card/list?offset=" + offset), callback);
    }

    /**
     * Card detail is a POST with other_id as a form field, unlike the GET list requests.
     */
    public static void getCardDetail(int otherId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("other_id", String.valueOf(otherId));
        post(BusinessCardDetail.class, url("get_card"), params, callback);
    }

    public static void updateRemark(int userId, String remark, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("remark", remark);
        post(LoginResult.class, url("remark_card"), params, callback);
    }

    /**
     * Built directly on the base url under the user center, outside the direct-sell path.
     */
    public static void getUserVerifyHistory(ApiCallback callback) {
        get(UserVerifyHistory.class, ApiConfig.baseUrl + "/usercenter/get_user_verify_apply", callback);
    }

    public static void submitUserVerify(String front, String back, String name, String cardNo, String tag,
                                        ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("front", front);
        params.put("back", back);
        params.put("name", name);
        params.put("card_no", cardNo);
        // Uses the caller's tag like publishBoss, and the reply is parsed as LoginResult.
        sendStringRequest(LoginResult.class, Request.Method.POST, tag,
                ApiConfig.baseUrl + "/usercenter/apply_user_verify", params, callback);
    }

    /** The public profile of one user (name, company, verifications) for the user's post page. */
    public static Observable<BossPublicUserInfos> getPublicUserInfos(int userId) {
        // Returns an Observable instead of taking a callback. The NetRequest runs when the
        // Observable is subscribed, and user_ids carries the single id.
        return Observable.create(new NetRequest<>(BossPublicUserInfos.class, Request.Method.GET, ApiConfig.appName,
                ApiConfig.baseUrl + "/usercenter/get_public_user_info_list?user_ids=" + userId, null));
    }

    /**
     * Company verification history, also read from the user center.
     */
    public static void getVerifyHistory(ApiCallback callback) {
        get(CompanyVerifyHistory.class, ApiConfig.baseUrl + "/usercenter/get_company_verify_apply", callback);
    }
}
