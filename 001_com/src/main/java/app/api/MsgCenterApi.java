/*
 * Reads the message configuration and reads or updates push settings on the msgcenter v2
 * endpoints, each returned as an Observable through BaseApi.request.
 */
package app.api;

import app.http.HttpClient;
import app.network.ApiConfig;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.msg.MsgConfigResult;
import com.lanlenix.model.msg.PushConfigResult;
import rx.Observable;

/**
 * 消息中心接口
 */

public class MsgCenterApi extends BaseApi {
  public static final String basePath = ApiConfig.baseUrl + "/msgcenter";

  /**
   * 获取消息配置列表
   */
  public static Observable<MsgConfigResult> getMsgConfig() {
    HttpClient.getInstance();
    // filter_type is fixed to app for every call.
    return request(HttpClient.get(basePath + "/v2/config_list")
        .param("filter_type", "app"), MsgConfigResult.class);
  }

    /**
   * 获取推送配置
   */
  public static Observable<PushConfigResult> getPushConfig() {
    HttpClient.getInstance();
    return request(HttpClient.get(basePath + "/v2/push_config/query"), PushConfigResult.class);
  }

  /**
   * 更新推送配置
   */
  public static Observable<BaseEntity> updatePushConfig(int is_mute, long push_perm, String mute_start, String mute_end) {
    HttpClient.getInstance();
    // is_mute and push_perm are sent as decimal strings, so push_perm 5 becomes "5"; mute_start
    // and mute_end are passed through unchanged.
    return request(HttpClient.post(basePath + "/v2/push_config/update")
        .field("is_mute", String.valueOf(is_mute))
        .field("push_perm", String.valueOf(push_perm))
        .field("mute_start", mute_start)
        .field("mute_end", mute_end), BaseEntity.class);
  }

}
