/*
 * Uploads device and event logs to the collection center and records news-share events. The two
 * log uploads run synchronously through fetchSync, so they block the caller and return null on
 * failure. Each also writes a pretty-printed copy of its payload to the log, while the share
 * record returns an Observable.
 */
package app.api;

import app.http.HttpClient;
import app.network.ApiConfig;
import com.google.gson.GsonBuilder;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.collection.LogDevice;
import com.lanlenix.model.collection.LogEvent;
import com.lanlenix.model.collection.LogEventData;
import com.lanlenix.utils.JsonUtils;
import rx.Observable;
import com.lanlenix.utils.Logger;

/**
 * 数据采集中心
 */

public class CollectionCenterApi extends BaseApi {
  public static final String basePath = ApiConfig.baseUrl + "/collectioncenter";

  /** 日志上报-日志设备 */

  public static BaseEntity uploadDeviceLog(LogDevice logDevice) {
    // The pretty-printed JSON only feeds the log line; JsonUtils.toJson produces the request body
    // separately.
    String log = new GsonBuilder().setPrettyPrinting().create().toJson(logDevice);
    Logger.infoTagged("logDevice", log);
    HttpClient.getInstance();
    return fetchSync(HttpClient.post(basePath + "/log_device").jsonBody(JsonUtils.toJson(logDevice)),
        BaseEntity.class);
  }

  /** 日志上报-日志事件 */

  public static BaseEntity uploadEvent(LogEvent data) {
    // The timestamp is assigned on the event before it is wrapped in LogEventData, so it holds the
    // upload time.
    data.upload_timestamp = System.currentTimeMillis();
    LogEventData logEvent = new LogEventData(data);
    String log = new GsonBuilder().setPrettyPrinting().create().toJson(logEvent);
    Logger.infoTagged("logEvent", log);
    HttpClient.getInstance();
    return fetchSync(HttpClient.post(basePath + "/log_event").jsonBody(JsonUtils.toJson(logEvent)),
        BaseEntity.class);
  }

  /**
   * 社区分享日志上报
   */
  public static Observable<BaseEntity> logNewsShare(String news_id, int share_from,
      boolean bringCard) {
    HttpClient.getInstance();
    return request(HttpClient.post(basePath + "/log_news_share")
        .field("news_id", news_id)
        .field("share_form", share_from)  //来源 1 微信好友，2 微信朋友圈，3 qq 3 微博 4 qq空间
        .field("is_bring_card", bringCard),//是否有带名片分享的 0:无，1:有
        BaseEntity.class);
  }
}
