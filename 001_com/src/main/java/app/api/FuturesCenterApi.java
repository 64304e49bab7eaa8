/*
 * Wraps the futures-center endpoints: listing futures companies, live rooms, classroom videos and
 * trading activities, reading one company's details, collecting user sign-ups and recording click
 * statistics. Each method builds a GET or POST with HttpClient and returns BaseApi.request's
 * Observable of the parsed result. Most list calls ask for page 1 with a page size of 999 in one
 * request. The shorter overloads delegate to a fuller method with an empty filter.
 */
package app.api;

import app.http.HttpClient;
import app.network.ApiConfig;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.futures.FutureVideoData;
import com.lanlenix.model.futures.FutureVideoTags;
import com.lanlenix.model.futures.FuturesActivitiesResult;
import com.lanlenix.model.futures.FuturesInfoResult;
import com.lanlenix.model.futures.FuturesListResult;
import rx.Observable;

/**
 * 期货接口
 */

public class FuturesCenterApi extends BaseApi {
    public static final String basePath = ApiConfig.baseUrl + "/futurescenter";

    /**
     * 获取所有期货公司列表 （全部）
     */
    public static Observable<FuturesListResult> listFutures() {
        HttpClient.getInstance();
        // Requests page 1 with page_size 999 so the whole list comes back in one response; is_app
        // is passed as a boolean.
        return request(HttpClient.get(basePath + "/company/futures/list")
            .param("is_app", true)
            .param("page", 1)
            .param("page_size", 999), FuturesListResult.class);
    }

    /**
     * 获取期货详情
     */
    public static Observable<FuturesInfoResult> getFuturesInfo(int id) {
        HttpClient.getInstance();
        return request(HttpClient.get(basePath + "/futures/info")
            .param("id", id), FuturesInfoResult.class);
    }

    /**
     * 用户添加开户资料
     * 必填参数:
     * broker_cookie 为 用户开户邀请码
     * broker_id 为 经纪人 id
     * 缺一不可
     */
    public static Observable<FuturesInfoResult> addKhyAccount(String broker_cookie, String broker_id) {
        HttpClient.getInstance();
        // broker_cookie is sent under the name cookie.
        return request(HttpClient.post(basePath + "/futures/khy/add")
            .param("cookie", broker_cookie)
            .param("broker_id", broker_id), FuturesInfoResult.class);
    }

    /**
     * 获取所有期货课堂 （全部）
     * <p>
     * 视频有标签，接口要增加一个参数，tag_id
     */
    public static Observable<FutureVideoData> listClassroomVideos() {
        // Delegates with an empty tagId, so an empty tag_id value is passed to param().
        return listClassroomVideosByTag("");
    }

    public static Observable<FutureVideoData> listClassroomVideosByTag(String tagId) {
        HttpClient.getInstance();
        // tagId is passed as the tag_id query parameter, the only value that varies between calls.
        return request(HttpClient.get(basePath + "/futures/classroom/list")
            .param("tag_id", tagId), FutureVideoData.class);
    }

    /**
     * 获取所有期货课堂标签
     */
    public static Observable<FutureVideoTags> listVideoTags() {
        HttpClient.getInstance();
        return request(HttpClient.get(basePath + "/futures/classroom/tag/list"), FutureVideoTags.class);
    }

    /**
     * 期货用户信息收集
     * 用于统计期货公司和期货课堂的咨询量
     *
     * @param futuresId 期货公司时，有此字段，期货课堂时，为 0
     * @param classify  1-期货公司，2-期货课堂
     * @param source    1-APP期货列表(也为APP闪屏，app首页banner)，2-APP期货版块，3-APP期货版块-咨询页面，
     *                  4-APP期货版块-期货公司详情页，5-APP期货版块-期货公司详情页，6-期货课堂，7-直播间
     *                  8-交易活动列表页面，9-交易活动详情页面
     */
    public static Observable<BaseEntity> addFuturesUser(int futuresId, String phone,
        String name, String classify, String source) {
        HttpClient.getInstance();
        // phone and name are sent as given. futuresId goes to field() as an int, while classify
        // and source arrive already as strings.
        return request(HttpClient.post(basePath + "/futures/user/add")
            .field("phone", phone)
            .field("classify", classify)
            .field("source", source)
            .field("name", name)
            .field("futures_id", futuresId), BaseEntity.class);
    }

    /**
     * 期货列表点击统计日志
     *
     * @param source_entry 1-APP期货列表，2-期货直播，3-交易活动，4-期货课堂
     */
    public static Observable<BaseEntity> logListClick(String source_entry) {
        HttpClient.getInstance();
        // Sends a single form field, and the entry code is not checked here.
        return request(HttpClient.post(basePath + "/futures/list_click_log")
            .field("source_entry", source_entry), BaseEntity.class);
    }

    /**
     * 根据期货种类获取期货公司和视频数据
     *
     * @param futures_type 账户类型：
     *                     1 期货公司列表（有“智能开户”标签）
     *                     2 开户服务
     *                     3 新期货公司
     *                     4 直播间列表（id,title,video_url,cover_pic,thumbnail,url,company_name）
     *                     5 交易活动（id,type,title,cover_pic,thumbnail,sub_title,url）
     *                     6 期货课堂（id,type,title,cover_pic,thumbnail,sub_title,url）
     */
    public static Observable<FuturesListResult> listFuturesByType(int futures_type) {
        // Passes an empty classify, so futures_type is the only filter the caller sets.
        return listFuturesByTypeAndClassify(futures_type, "");
    }

    /**
     * 获取交易活动类型
     *
     * @param classify 交易活动的推广类型：
     *                 1-百万盈利巨奖，2-免费课程，3-红包，4-内部投研1对1，5-交易培训摸底（学习金字塔），
     *                 6-新人学习资料，7-300元现金红包，8-有哪些期货交易活动
     */
    public static Observable<FuturesListResult> listFuturesByTypeAndClassify(int futures_type,
                                                                             String classify) {
        HttpClient.getInstance();
        // futures_type is sent as type. Like listFutures, it asks for page 1 with size 999, adding
        // classify for the trading-activity variant.
        return request(HttpClient.get(basePath + "/futures/list")
            .param("type", futures_type)
            .param("is_app", true)
            .param("page", 1)
            .param("classify", classify)
            .param("page_size", 999), FuturesListResult.class);
    }

    public static Observable<FuturesListResult> listLiveRooms() {
        // Uses the same fixed paging and is_app flag as listFutures, against the live-room path.
        HttpClient.getInstance();
        return request(HttpClient.get(basePath + "/futures/live_room/list")
            .param("is_app", true)
            .param("page", 1)
            .param("page_size", 999), FuturesListResult.class);
    }

    /**
     * 期货按钮点击数统计
     *
     * @param futures_id 期货id
     */
    public static Observable<BaseEntity> logButtonClick(int futures_id) {
        HttpClient.getInstance();
        // Has the same shape as logDetailsClick; the two differ only in the log path that
        // futures_id is posted to.
        return request(HttpClient.post(basePath + "/futures/button_click_log")
            .field("futures_id", futures_id), BaseEntity.class);
    }

    public static Observable<BaseEntity> logDetailsClick(int futures_id) {
        HttpClient.getInstance();
        return request(HttpClient.post(basePath + "/futures/details_click_log")
            .field("futures_id", futures_id), BaseEntity.class);
    }

    /**
     * 获取所有期货交易活动 （全部）
     */
    public static Observable<FuturesActivitiesResult> listTradingActivities() {
        HttpClient.getInstance();
        // Unlike the other lists, sends no paging or is_app parameters.
        return request(HttpClient.get(basePath + "/futures/trading/activities/list"),
            FuturesActivitiesResult.class);
    }
}
