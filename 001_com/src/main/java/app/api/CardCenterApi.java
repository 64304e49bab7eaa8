/*
 * Wraps the card-center endpoints for business cards: exchanging cards, listing, adding,
 * importing, editing and deleting them, managing groups, and OCR recognition of a card image. Most
 * methods build a GET or POST with HttpClient and return BaseApi.request's Observable of the
 * parsed entity. The two card-list methods use requestPaged and return the wrapped ApiResponse
 * instead. Simple values go as form fields or query parameters, while card objects are serialized
 * with JsonUtils into a JSON body.
 */
package app.api;

import app.http.HttpClient;
import app.network.ApiConfig;
import app.request.ApiResponse;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.card.AutoGroupResult;
import com.lanlenix.model.card.CardCreateBean;
import com.lanlenix.model.card.CardDetail;
import com.lanlenix.model.card.CardExchangeBean;
import com.lanlenix.model.card.CardHomeBean;
import com.lanlenix.model.card.CardSearchBean;
import com.lanlenix.model.card.group.CardGroupListBean;
import com.lanlenix.model.card.group.RecognitionCard;
import com.lanlenix.model.club.AddCardsResult;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import rx.Observable;
import com.lanlenix.utils.StringUtils;

/**
 * 名片中心接口
 */

public class CardCenterApi extends BaseApi {

  /**
   * Ends in a slash, so each path appended below starts without one, for example basePath +
   * "cards/list".
   */
  public static final String basePath = ApiConfig.baseUrl + "/cardcenter/";

  /**
   * 名片交换请求
   */
  public static Observable<BaseEntity> requestExchange(long cardId) {
    HttpClient.getInstance();
    // requestExchange and requestExchangeById post to the same exchange/request path with the same
    // id field, differing only in taking a long or a String.
    return request(HttpClient.post(basePath + "exchange/request").field("id", String.valueOf(cardId)),
        BaseEntity.class);
  }

  /**
   * 名片交换同意
   */
  public static Observable<BaseEntity> agreeExchange(long id) {
    HttpClient.getInstance();
    // Uses the same endpoint and field as agreeExchangeById; only the parameter type differs.
    return request(HttpClient.post(basePath + "exchange/agree").field("id", String.valueOf(id)),
        BaseEntity.class);
  }

  /** 名片列表（查询条件没有交换的）**/
  public static Observable<ApiResponse<CardSearchBean>> listCards(boolean useCache) {
    HttpClient.getInstance();
    return CardCenterApi.requestPaged(HttpClient.get(CardCenterApi.basePath + "cards/list"),
        CardSearchBean.class, true, useCache);
  }

  /** 修改组别 **/
  public static Observable<BaseEntity> setCardGroup(String card_ids, long groupId) {
    HttpClient.getInstance();
    // Both values are joined to an empty string, so groupId 7 becomes "7" and a null card_ids is
    // sent as the text null.
    return request(
        HttpClient.post(CardCenterApi.basePath + "cards/set_group").field("card_ids", "" + card_ids)
            .field("group_id", "" + groupId), BaseEntity.class);
  }

  /** 修改组别名字 **/
  public static Observable<BaseEntity> updateGroupName(String name, long groupId) {
    HttpClient.getInstance();
    return request(HttpClient.post(CardCenterApi.basePath + "groups/update_name")
        .field("name", name)
        .field("group_id", "" + groupId), BaseEntity.class);
  }

  /** 修改名片 **/
  public static Observable<LoginResult> updateCard(CardDetail.CardBean card) {
    HttpClient.getInstance();
    // The whole card is serialized to JSON with JsonUtils and sent as the request body, and the
    // reply is parsed as LoginResult.
    return request(HttpClient.post(CardCenterApi.basePath + "cards/update")
        .jsonBody(JsonUtils.toJson(card)), LoginResult.class);
  }

  /**
   * 名片交换拒绝 （使用cardId）
   */
  public static Observable<BaseEntity> rejectExchange(String cardId) {
    HttpClient.getInstance();
    return request(HttpClient.post(basePath + "exchange/reject").field("id", "" + cardId),
        BaseEntity.class);
  }

  /**
   * 同意 交换名片（ID）
   */
  public static Observable<BaseEntity> agreeExchangeById(String cardId) {
    HttpClient.getInstance();
    return request(HttpClient.post(basePath + "exchange/agree").field("id", "" + cardId),
        BaseEntity.class);
  }

  /**
   * 请求 交换名片（使用ID）
   */
  public static Observable<BaseEntity> requestExchangeById(String cardId) {
    HttpClient.getInstance();
    return request(HttpClient.post(basePath + "exchange/request").field("id", "" + cardId),
        BaseEntity.class);
  }

  /**
   * 首页，获取各组名片数据
   */
  public static Observable<ApiResponse<CardHomeBean>> listHomeCards(boolean useCache) {
    HttpClient.getInstance();
    return CardCenterApi.requestPaged(HttpClient.get(CardCenterApi.basePath + "cards/list"),
        CardHomeBean.class, true, useCache);
  }

  public static Observable<AutoGroupResult> getAutoGroups() {
    HttpClient.getInstance();
    // Fetches the automatic groups with no parameters, while getAutoGroupsByType calls a sibling
    // path filtered by group_type.
    return request(HttpClient.get(basePath + "groups/auto"), AutoGroupResult.class);
  }

  public static Observable<AutoGroupResult> getAutoGroupsByType(String type) {
    HttpClient.getInstance();
    return request(HttpClient.get(basePath + "groups/auto/by_group_type")
        .param("group_type", type), AutoGroupResult.class);
  }

  /**
   * 获取智能名片
   */
  public static Observable<CardHomeBean> searchCardsByJobCity(int page, int limit, String type, String keyword) {
    HttpClient.getInstance();
    // Paging values go out as strings, while type and keyword are passed unchanged as group_type
    // and keyword.
    return request(HttpClient.get(basePath + "cards/by_job_city_profession")
        .param("page", String.valueOf(page))
        .param("limit", String.valueOf(limit))
        .param("group_type", type)
        .param("keyword",keyword),CardHomeBean.class);
  }

  /** 获取需交换或已交换的名片 **/
  public static Observable<CardDetail> getCardInfo(String card_ids) {
    HttpClient.getInstance();
    // When StringUtils.isEmpty reports card_ids as empty, the query string is left off entirely.
    // Otherwise the ids are appended as given.
    return CardCenterApi.request(HttpClient.get(CardCenterApi.basePath + "cards/info" + (StringUtils.isEmpty(card_ids)?"":"?card_ids="+card_ids)), CardDetail.class);
  }

  /**
   * 用户“需交换”，“已交换”列表数据
   */
  public static Observable<CardExchangeBean> listExchangeRequests() {
    HttpClient.getInstance();
    // Returns both pending and completed exchanges in one CardExchangeBean, the same result type
    // that listRecommendedExchanges uses.
    return request(HttpClient.get(basePath + "exchange/request_list"), CardExchangeBean.class);
  }

  /** 推荐交换人的名片 **/
  public static Observable<CardExchangeBean> listRecommendedExchanges() {
    HttpClient.getInstance();
    return request(HttpClient.get(CardCenterApi.basePath + "exchange/recommend_list")
        , CardExchangeBean.class);
  }

  /**
   * 获取分组名片
   */
  public static Observable<CardHomeBean> listCardsByGroup(long groupId) {
    HttpClient.getInstance();
    // groupId is appended straight into the query string, so groupId 12 requests
    // cards/list?group_id=12.
    return request(HttpClient.get(basePath + "cards/list?group_id=" + groupId), CardHomeBean.class);
  }

  /** 判断是否要跳到名片列表 **/
  public static Observable<CardGroupListBean> listGroups() {
    HttpClient.getInstance();
    return request(HttpClient.get(CardCenterApi.basePath + "groups/list"), CardGroupListBean.class);
  }

  /** 名片导入 **/
  public static Observable<BaseEntity> importCards(List<CardDetail.CardBean> cards_info) {
    // The list is placed in a CardCreateBean's cards_info, and the bean rather than the bare list
    // is serialized as the JSON body. is_me is not set here.
    CardCreateBean bean = new CardCreateBean();
    bean.cards_info = cards_info;
    HttpClient.getInstance();
    return request(HttpClient.post(CardCenterApi.basePath + "cards/import")
        .jsonBody(JsonUtils.toJson(bean)), BaseEntity.class);
  }

  /**
   * 添加名片
   */
  public static Observable<AddCardsResult> addCard(CardDetail.CardBean card, boolean is_mine) {
    // Even a single card is sent as a one-element cards_info list, with is_me taken from is_mine,
    // matching the body shape that importCards uses.
    CardCreateBean createCard = new CardCreateBean();
    createCard.is_me = is_mine;
    createCard.cards_info = new ArrayList<>();
    createCard.cards_info.add(card);
    HttpClient.getInstance();
    return request(HttpClient.post(CardCenterApi.basePath + "cards/add")
        .jsonBody(JsonUtils.toJson(createCard)), AddCardsResult.class);
  }

  public static Observable<BaseEntity> addGroup(String name, int order) {
    HttpClient.getInstance();
    // order is sent as the list_order field after string concatenation.
    return request(HttpClient.post(CardCenterApi.basePath + "groups/add")
        .field("name", name)
        .field("list_order", "" + order), BaseEntity.class);
  }

  public static Observable<BaseEntity> deleteCards(String card_id) {
    HttpClient.getInstance();
    // card_id is sent as given under the field card_ids.
    return request(HttpClient.post(CardCenterApi.basePath + "cards/del")
        .field("card_ids", card_id), BaseEntity.class);
  }

  public static Observable<BaseEntity> deleteGroups(String group_id) {
    HttpClient.getInstance();
    return request(HttpClient.post(CardCenterApi.basePath + "groups/del")
        .field("group_ids", group_id), BaseEntity.class);
  }

  /**
   * 返回识别结果
   */
  public static Observable<RecognitionCard> recognizeCardOcr(String imgUrl) {
    HttpClient.getInstance();
    // imgUrl is sent through param() under the name img_url.
    return request(HttpClient.get(basePath + "cards/ocr").param("img_url", imgUrl),
        RecognitionCard.class);
  }

  public static Observable<BaseEntity> updateGroupOrder(String groupIds) {
    HttpClient.getInstance();
    // The string is sent unchanged as the JSON body, so it has to be JSON text already.
    return request(HttpClient.post(basePath + "groups/update_order")
            .jsonBody(groupIds)
            , BaseEntity.class);
  }
}
