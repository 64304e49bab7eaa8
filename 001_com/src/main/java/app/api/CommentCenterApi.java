/*
 * Posts comments and pages through a topic's comments on the comment-center v1 endpoints,
 * returning Observables through BaseApi.request.
 */
package app.api;

import app.http.HttpClient;
import app.network.ApiConfig;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.comment.CommentListResult;
import rx.Observable;

/**
 * 评论中心
 */

public class CommentCenterApi extends BaseApi {
  public static final String basePath = ApiConfig.baseUrl + "/commentcenter/v1";


  /**
   * 发布评论
   */
  public static Observable<BaseEntity> addComment(String type, long topic_id, String content) {
    HttpClient.getInstance();
    // The caller chooses topic_type here, whereas listComments always queries with club-comment.
    return request(HttpClient.post(CommentCenterApi.basePath + "/comment/add")
        .field("topic_id", String.valueOf(topic_id))
        .field("topic_type", type)
        .field("content", content), BaseEntity.class);
  }

  /**
   * 评论列表
   */
  public static Observable<CommentListResult> listComments(long topic_id, int page, int limit) {
    HttpClient.getInstance();
    // topic_id, page and limit are sent as strings, and topic_type is fixed, so only club comments
    // are listed for any topic.
    return request(HttpClient.get(basePath + "/comment/list")
        .param("topic_id", String.valueOf(topic_id))
        .param("page", String.valueOf(page))
        .param("limit", String.valueOf(limit))
        .param("topic_type", "club-comment"), CommentListResult.class);
  }
}
