/*
 * Turns each live-room call into a static method that builds one GET or POST and hands it, with a
 * result class, to the inherited request helper, which returns an Observable of that type. Paths
 * hang off three base URLs: the plain quote-live root and its v2 and v3 subpaths. Every method but
 * getAlbumList calls HttpClient.init() before building; getAlbumList delegates to
 * getAlbumListByName, which does. Several calls send a fixed 2 as source or client_type, and the
 * album-detail and topic-info calls read the stored SpUtils.token at call time.
 */
package app.api;

import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.HttpClient;
import app.network.ApiConfig;
import com.lanlenix.live.model.AlbumListResult;
import com.lanlenix.live.model.HotSearchResult;
import com.lanlenix.live.model.LiveHomePage;
import com.lanlenix.live.model.LiveLabelModel;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.SendMsgResult;
import com.lanlenix.model.quotelive.AdTopicResult;
import com.lanlenix.model.quotelive.BusinessLiveMsgs;
import com.lanlenix.model.quotelive.MarketServiceResult;
import com.lanlenix.model.quotelive.NewestTopicResult;
import com.lanlenix.model.quotelive.PastTopicResult;
import com.lanlenix.model.quotelive.TopicBriefResult;
import com.lanlenix.model.quotelive.TopicInfoResult;
import rx.Observable;
import com.lanlenix.utils.SpUtils;

public class LiveApi extends BaseApi {

    /**
     * Built once when the class is initialised, so the v2 and v3 URLs below always extend whatever
     * ApiConfig.baseUrl held at that moment.
     */
    public static final String quoteLiveUrl = ApiConfig.baseUrl + "/quotelivecenter";
    public static final String quoteLiveV2Url = quoteLiveUrl + "/v2";
    public static final String quoteLiveV3Url = quoteLiveUrl + "/v3";

    /**
     * Records one view of a video clip: source is fixed at 2 and the clip id goes out as a long
     * field; apart from the /video_click path this matches recordLiveClick.
     */
    public static Observable<BaseEntity> recordVideoClick(long id) {
        HttpClient.init();
        BaseRequest request = HttpClient.post(quoteLiveUrl + "/video_click")
                .fieldInt("source", 2);

        request.fieldLong("id", id);

        return request(request, BaseEntity.class);
    }

    /** Reports a visit to the live room; the answer is not read. */
    public static Observable<BaseEntity> reportVisit(long topic_id) {
        HttpClient.init();
        BaseRequest request = HttpClient.post(quoteLiveV3Url + "/visit");
        request.fieldLong("topic_id", topic_id);
        return request(request, BaseEntity.class);
    }

    /** Answers the room's reminder offer: action 1 accepts it, 2 refuses it. */
    public static Observable<BaseEntity> reportAlertAction(int action, long topic_id) {
        HttpClient.init();
        BaseRequest request = HttpClient.post(quoteLiveV3Url + "/alert_action")
                .fieldInt("action", action);
        request.fieldLong("topic_id", topic_id);
        return request(request, BaseEntity.class);
    }

    /**
     * The ad id forms the last path segment rather than a query value, so ad_id 7 requests
     * quoteLiveUrl + "/ad_topic/7".
     */
    public static Observable<AdTopicResult> getAdTopic(int ad_id) {
        HttpClient.init();
        GetRequest request = HttpClient.get(quoteLiveUrl + "/ad_topic/" + ad_id);

        return request(request, AdTopicResult.class);
    }

    /**
     * 提交协议选择
     *
     * @param topic_id long id
     * @param choice   选择
     */
    public static Observable<BaseEntity> submitAgreement(int choice, long topic_id) {
        HttpClient.init();
        BaseRequest request = HttpClient.post(quoteLiveV3Url + "/agreement")
                .fieldLong("topic_id", topic_id)
                .fieldInt("client_type", 2)
                .fieldInt("choice", choice);

        return request(request, BaseEntity.class);
    }

    /**
     * 获取某个直播的直播室评论
     *
     * @param room_id  所请求的直播室id
     * @param limit    返回的数据个数
     * @param msg_time 请求时间
     */
    public static Observable<BusinessLiveMsgs> getComments(long room_id, int limit, String msg_time) {
        // room_id and limit are turned into text with String.valueOf, e.g. 15 and 20 become "15"
        // and "20", while msg_time is passed through exactly as given.
        HttpClient.init();
        GetRequest request = HttpClient.get(quoteLiveUrl + "/comments")
                .query("room_id", String.valueOf(room_id))
                .query("limit", String.valueOf(limit))
                .query("msg_time", msg_time);

        return request(request, BusinessLiveMsgs.class);
    }

    /**
     * 删除直播间某条评论
     *
     * @param msg_id 消息id
     */
    public static Observable<BaseEntity> deleteMessage(long msg_id) {
        HttpClient.init();
        // The message id is used twice, once in the path and again as the msg_id form field, e.g.
        // id 42 posts to ".../messages/42/del" with msg_id 42.
        final String url = quoteLiveUrl + "/messages/" + msg_id + "/del";
        BaseRequest request = HttpClient.post(url)
                .fieldLong("msg_id", msg_id);

        return request(request, BaseEntity.class);
    }

    /**
     * 直播专辑详情
     *
     * @param album_id 专辑id
     */
    public static Observable<AlbumListResult> getAlbumDetail(String album_id) {
        HttpClient.init();
        // The token is read from SpUtils at the moment of the call and sent as the auth_token
        // query value, next to the album id in the path.
        final String token = SpUtils.token;
        GetRequest request = HttpClient.get(quoteLiveV3Url + "/album/" + album_id)
                .query("auth_token", token);
        return request(request, AlbumListResult.class);
    }

    /**
     * 直播专辑列表
     */
    public static Observable<AlbumListResult> getAlbumList() {
        // Delegates with an empty name, so the same album_list request goes out with name set to
        // that empty string.
        return getAlbumListByName("");
    }

    /**
     * 直播专辑列表
     */
    public static Observable<AlbumListResult> getAlbumListByName(String name) {
        HttpClient.init();
        GetRequest request = HttpClient.get(quoteLiveV3Url + "/album_list")
                .query("name", name);
        return request(request, AlbumListResult.class);
    }

    public static Observable<HotSearchResult> getHotSearch() {
        HttpClient.init();
        GetRequest request = HttpClient.get(quoteLiveV3Url + "/hot_search");

        return request(request, HotSearchResult.class);
    }

    /**
     * label_ids is one string sent unchanged, and is_top is added through queryInt as a number.
     */
    public static Observable<PastTopicResult> getLiveList(String topic_name, String label_ids, int is_top) {
        HttpClient.init();
        GetRequest request = HttpClient.get(quoteLiveV3Url + "/live_list")
                .query("label_ids", label_ids)
                .query("topic_name", topic_name)
                .queryInt("is_top", is_top);

        return request(request, PastTopicResult.class);
    }

    public static Observable<LiveHomePage> getMyLiveList() {
        HttpClient.init();
        GetRequest request = HttpClient.get(quoteLiveV3Url + "/my_list");

        return request(request, LiveHomePage.class);
    }

    /**
     * 获取直播标签
     */
    public static Observable<LiveLabelModel> getLabelList() {
        HttpClient.init();
        GetRequest request = HttpClient.get(quoteLiveV3Url + "/label_list");

        return request(request, LiveLabelModel.class);
    }

    /**
     * Records one click on a live entry with source fixed at 2; the id is added as a long field
     * after the chained call.
     */
    public static Observable<BaseEntity> recordLiveClick(long id) {
        HttpClient.init();
        BaseRequest request = HttpClient.post(quoteLiveUrl + "/live_click")
                .fieldInt("source", 2);

        request.fieldLong("id", id);

        return request(request, BaseEntity.class);
    }

    /**
     * Reads the v3 app_homepage path but parses into the same LiveHomePage model that
     * getMyLiveList uses.
     */
    public static Observable<LiveHomePage> getAppHomePage() {
        HttpClient.init();
        GetRequest request = HttpClient.get(quoteLiveV3Url + "/app_homepage");
        return request(request, LiveHomePage.class);
    }

    public static Observable<MarketServiceResult> getMarketingService(long topic_id) {
        HttpClient.init();
        GetRequest request = HttpClient.get(quoteLiveV3Url + "/marketing/service")
                .queryLong("topic_id", topic_id);

        return request(request, MarketServiceResult.class);
    }

    /**
     * Applies for a marketing service on a topic, sending source 2 together with the topic and
     * service ids; the matching offer is fetched by getMarketingService.
     */
    public static Observable<BaseEntity> applyMarketing(long topic_id, int service_id) {
        HttpClient.init();
        BaseRequest request = HttpClient.post(quoteLiveV3Url + "/marketing/apply")
                .fieldLong("topic_id", topic_id)
                .fieldInt("source", 2)
                .fieldInt("service_id", service_id);

        return request(request, BaseEntity.class);
    }

    /**
     * APP最新直播
     */
    public static Observable<NewestTopicResult> getNewestTopicList() {
        HttpClient.init();
        // Uses the v2 root, not v3, and always sends client_type 2.
        GetRequest request = HttpClient.get(quoteLiveV2Url + "/newest_topic_list")
                .queryInt("client_type", 2);
        return request(request, NewestTopicResult.class);

    }

    /**
     * App历史直播列表
     *
     * @param page  页数
     * @param limit 每页显示条数
     */
    public static Observable<PastTopicResult> getPastTopicList(int page, int limit) {
        HttpClient.init();
        // Pages are requested by number and size, e.g. page 2 with limit 20 asks for the second
        // block of twenty past topics, again with client_type 2.
        GetRequest request = HttpClient.get(quoteLiveV2Url + "/past_topic_list")
                .queryInt("client_type", 2)
                .queryInt("page", page)
                .queryInt("limit", limit);

        return request(request, PastTopicResult.class);

    }

    /**
     * 提交评论
     */
    public static Observable<SendMsgResult> sendMessage(String local_id, long room_id, int msg_type, String msg_content, long refer_msg_id) {
        HttpClient.init();
        // Numeric values go out as text via String.valueOf, and sub_type is always the text "1".
        BaseRequest request = HttpClient.post(quoteLiveUrl + "/sendmessage")
                .field("msg_type", String.valueOf(msg_type))
                .field("sub_type", "1")
                .field("local_id", local_id)
                .field("room_id", String.valueOf(room_id))
                .field("msg_content", msg_content);
        // A refer_msg_id of -1 means no quoted message, so the field is left out; any other id,
        // e.g. 88, is added as a long field.
        if (refer_msg_id != -1) {
            request.fieldLong("refer_msg_id", refer_msg_id);
        }

        return request(request, SendMsgResult.class);
    }

    /**
     * 直播详情中的基本信息
     */
    public static Observable<TopicBriefResult> getTopicBrief(long live_id) {
        HttpClient.init();
        // Brief topic data comes from the unversioned root with the live id in the path, while
        // full topic info below uses the v2 root.
        GetRequest request = HttpClient.get(quoteLiveUrl + "/topic_brief/" + live_id);

        return request(request, TopicBriefResult.class);
    }

    public static Observable<TopicInfoResult> getTopicInfo(long live_id, String password) {
        HttpClient.init();
        final String token = SpUtils.token;
        // Sends the stored token and the given password as auth_token and passwd query values for
        // the topic whose id is in the path.
        GetRequest request = HttpClient.get(quoteLiveV2Url + "/topic/" + live_id)
                .query("auth_token", token)
                .query("passwd", password);

        return request(request, TopicInfoResult.class);
    }
}
