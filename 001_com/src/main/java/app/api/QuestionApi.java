/*
 * Builds question-center URLs, nearly all under questionCenterUrl, and sends them through three
 * paths. sendTaggedStringRequest handles the POSTs and some GETs, with a params map or null.
 * sendJsonGet serves two GETs. CachedRequests.loadCachedJson serves most list and detail GETs and
 * also accepts an optional EntityCallback. Paged lists take a string offset, and four URL builders
 * treat "----" as no offset and leave the parameter out. Some endpoints are reached by two methods
 * that differ only in helper, response class or fields sent.
 */
package app.api;

import com.android.volley.Request;
import com.lanlenix.found.question.activity.SubAnswerActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.BalanceLogList;
import com.lanlenix.model.found.question.HotSearchList;
import com.lanlenix.model.found.question.QuesMyInfo;
import com.lanlenix.model.found.question.QuesSearchUserList;
import com.lanlenix.model.found.question.SubAnsCategoryBean;
import com.lanlenix.model.found.question.SubAnsConfigBean;
import com.lanlenix.model.found.question.SubAnsOtherHomePagerBean;
import com.lanlenix.model.found.question.SubAnsOtherUserProfileBean;
import com.lanlenix.model.found.question.SubAnsQuestionDetailsBean;
import com.lanlenix.model.found.question.SubAnsQuestionDetailsListBean;
import com.lanlenix.model.found.question.SubAnsZhuanjiaMsgBean;
import com.lanlenix.model.found.question.SubAnsZhuanjiaQuyuBean;
import com.lanlenix.model.found.question.SubAns_ContAnswerBean;
import com.lanlenix.model.found.question.SubAns_ShouchangBean;
import com.lanlenix.model.found.question.SubansAnswerDetailsBean;
import com.lanlenix.model.found.question.SubansQuestionAnswerBean;
import com.lanlenix.model.found.question.homepager.SubAnsHomePage_hotBean;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.model.found.question.homepager.SubAnsMyAnsweredBean;
import com.lanlenix.model.my.LoginResult;

import java.util.HashMap;
import java.util.Map;

public class QuestionApi extends RequestBase {

    /**
     * This is set at class initialization from ApiConfig.platformUrl, which forces ApiConfig's
     * setup first. The trailing slash lets methods append bare endpoint names such as "config".
     */
    public final static String questionCenterUrl = ApiConfig.platformUrl + "/questioncenter/api/v2/";

    /**
     * 设置接单状态
     * @param allow_ask
     * @param question_money
     * @param callback
     */
    public static void editUserProfileAllowAsk(int allow_ask, String question_money, ResponseCallback callback) {
        // allow_ask is converted with String.valueOf and question_money is sent as given.
        // editUserProfileGoodAt posts to the same endpoint with only good_at.
        Map<String, String> params = new HashMap<>();
        params.put("allow_ask", String.valueOf(allow_ask));
        params.put("question_money", question_money);
        sendTaggedStringRequest(
                BaseEntity.class,
                Request.Method.POST,
                ApiConfig.appName,
                questionCenterUrl + "edit_user_profile",
                params, callback);
    }


    /**
     * 设置专长
     * @param good_at
     * @param callback
     */
    public static void editUserProfileGoodAt(String good_at, ResponseCallback callback) {
        // This is the same endpoint as editUserProfileAllowAsk, but only the good_at field is in
        // the map.
        Map<String, String> params = new HashMap<>();
        params.put("good_at", good_at);
        sendTaggedStringRequest(
                BaseEntity.class,
                Request.Method.POST,
                ApiConfig.appName,
                questionCenterUrl + "edit_user_profile",
                params, callback);
    }


    /**
     * 问答详情
     *
     * @param answer_id
     * @param callback
     */
    public static void answerDetail(String answer_id, ResponseCallback callback) {

        // answer_id goes straight into the query, and the last argument is null, so only callback
        // is handed over.
        CachedRequests.loadCachedJson(
                SubansAnswerDetailsBean.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "answer_detail" + "?answer_id=" + answer_id,
                callback, null);
    }


    /**
     * 回复列表
     *
     * @param question_id
     * @param offset
     * @param callback
     * @param entityCallback
     */
    public static void answerList(int question_id, String offset, ResponseCallback callback, EntityCallback entityCallback) {

        StringBuffer url = new StringBuffer();
        url.append(questionCenterUrl);
        url.append("answer_list?question_id=");
        url.append(question_id);
        // "----" marks no offset: answerList(12, "----", ...) yields questionCenterUrl +
        // "answer_list?question_id=12", while offset "30" adds "&offset=30". A null offset does
        // not equal the marker, so it is appended as "&offset=null".
        if (!"----".equals(offset)) {
            url.append("&offset=");
            url.append(offset);
        }

        // Both callbacks are passed on here, whereas answerDetail passes null for the
        // EntityCallback.
        CachedRequests.loadCachedJson(
                SubAnsQuestionDetailsListBean.class,
                Request.Method.GET,
                ApiConfig.appName,
                url.toString(),
                callback, entityCallback);
    }


    /**
     * 账户明细
     *
     * @param cat
     * @param offset
     * @param callback
     */
    public static void balanceLogList(int cat, String offset, ResponseCallback callback) {
        // offset is always appended with no marker check, and params is null because everything is
        // in the query string; cat 1 with offset "0" gives "balance_log_list?cat=1&offset=0".
        sendTaggedStringRequest(
                BalanceLogList.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "balance_log_list?cat=" + cat + "&offset=" + offset,
                null, callback);
    }


    /**
     * 专题问答列表
     *
     * @param category_id
     * @param offset
     * @param callback
     */
    public static void categoryAnswerList(int category_id, String offset, ResponseCallback callback) {

        StringBuffer url = new StringBuffer();
        url.append(questionCenterUrl);
        url.append("category_question_answer_list?category_id=");
        url.append(category_id);
        // The same marker rule as answerList applies, and "&" is used because category_id already
        // opened the query.
        if (!"----".equals(offset)) {
            url.append("&offset=");
            url.append(offset);
        }

        sendJsonGet(
                SubAnsCategoryBean.class,
                Request.Method.GET,
                ApiConfig.appName,
                url.toString(),
                callback);
    }



    /**
     * 无法回答的原因
     *
     * @param callback
     */
    public static void cannotAnswerReasons(ResponseCallback callback) {
        // There is no query and no offset, and the reasons come back as SubAns_ContAnswerBean.
        CachedRequests.loadCachedJson(
                SubAns_ContAnswerBean.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "cannot_answer_reasons",
                callback, null);
    }


    /**
     * 邀请列表
     * @param question_id
     * @param callback
     */
    public static void inviteList(int question_id, ResponseCallback callback) {
        // inviteList, expertList and recommendExpertList all parse into QuesSearchUserList,
        // although they use different endpoints and helpers.
        sendJsonGet(
                QuesSearchUserList.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "get_invite_list?question_id=" + question_id,
                callback);
    }


    /**
     * 专家列表
     *
     * @param offset
     * @param callback
     */
    public static void expertList(String offset, ResponseCallback callback) {
        // offset is appended verbatim, so a "----" passed here ends up in the URL.
        sendTaggedStringRequest(
                QuesSearchUserList.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "expert_list?offset=" + offset,
                null, callback);
    }


    /**
     * 普通问答列表
     *
     * @param offset
     * @param callback
     * @param entityCallback
     */
    public static void normalAnswerList(String offset, ResponseCallback callback, EntityCallback entityCallback) {
        // offset is always appended as given, with no "----" check. The normal, expert, my-answer,
        // favourite and newest lists all parse into SubAnsHomepageListbean.
        CachedRequests.loadCachedJson(
                SubAnsHomepageListbean.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "normal_question_answer_list?offset=" + offset,
                callback, entityCallback);
    }


    /**
     * 热门item
     *
     * @param offset
     * @param callback
     * @param entityCallback
     */
    public static void hotQuestionList(String offset, ResponseCallback callback, EntityCallback entityCallback) {
        // The hot list uses its own class, SubAnsHomePage_hotBean, rather than the shared list
        // class.
        CachedRequests.loadCachedJson(
                SubAnsHomePage_hotBean.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "hot_question_list?offset=" + offset,
                callback, entityCallback);
    }


    /**
     * 热门词条
     *
     * @param callback
     */
    public static void searchKeywordList(ResponseCallback callback) {
        // This is one unpaged GET with null params.
        sendTaggedStringRequest(
                HotSearchList.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "search_keyword_list",
                null, callback);
    }


    /**
     * 我的
     *
     * @param callback
     * @param entityCallback
     */
    public static void myUserProfile(ResponseCallback callback, EntityCallback entityCallback) {
        // This is the same my_user_profile URL that myInfo uses, but it goes through
        // loadCachedJson into SubAnsOtherHomePagerBean, while myInfo uses sendTaggedStringRequest
        // into QuesMyInfo.
        CachedRequests.loadCachedJson(
                SubAnsOtherHomePagerBean.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "my_user_profile",
                callback, entityCallback);
    }


    /**
     * 我的回答
     *
     * @param user_id
     * @param cat
     * @param offset
     * @param callback
     * @param entityCallback
     */
    public static void myAnswerList(String user_id, String cat, String offset,
                                    ResponseCallback callback, EntityCallback entityCallback) {
        // The query order is cat, user_id, offset, each inserted as given; user_id "5", cat "1"
        // and offset "0" give "my_question_answer_list?cat=1&user_id=5&offset=0".
        CachedRequests.loadCachedJson(
                SubAnsHomepageListbean.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "my_question_answer_list?cat=" + cat + "&user_id=" + user_id + "&offset=" + offset,
                callback, entityCallback);
    }


    /**
     * 我的收藏
     *
     * @param offset
     * @param callback
     * @param entityCallback
     */
    public static void favQuestionList(String offset, ResponseCallback callback, EntityCallback entityCallback) {

        StringBuffer url = new StringBuffer();
        // The base is SubAnswerActivity.questionApiUrl rather than questionCenterUrl, so this URL
        // follows whatever that field holds.
        url.append(SubAnswerActivity.questionApiUrl);
        url.append("fav_question_list");
        // offset.equals is called on the argument, so a null offset throws NullPointerException,
        // unlike the "----".equals checks elsewhere. "?" opens the query because the endpoint has
        // no other parameter.
        if (!offset.equals("----")) {
            url.append("?offset=");
            url.append(offset);
        }

        CachedRequests.loadCachedJson(
                SubAnsHomepageListbean.class,
                Request.Method.GET,
                ApiConfig.appName,
                url.toString(),
                callback, entityCallback);
    }


    /**
     * 我的邀请列表
     *
     * @param callback
     */
    public static void toBeAnsweredList(ResponseCallback callback) {
        // The to-be-answered list is fetched whole, with no offset and no EntityCallback.
        CachedRequests.loadCachedJson(
                SubAnsMyAnsweredBean.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "to_be_answered_list",
                callback, null);
    }


    /**
     * 专家问答列表
     *
     * @param offset
     * @param callback
     * @param entityCallback
     */
    public static void expertQuestionAnswerList(String offset, ResponseCallback callback, EntityCallback entityCallback) {
        // As in normalAnswerList, offset is always appended without a marker check.
        CachedRequests.loadCachedJson(
                SubAnsHomepageListbean.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "expert_question_answer_list?offset=" + offset,
                callback, entityCallback);
    }


    /**
     * 问答详情
     *
     * @param question_id
     * @param callback
     */
    public static void questionDetail(int question_id, ResponseCallback callback) {
        // This is the same question_detail URL as questionDetailWithCallback, sent here through
        // sendTaggedStringRequest with null params and without an EntityCallback.
        sendTaggedStringRequest(
                SubAnsQuestionDetailsBean.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "question_detail?question_id=" + question_id,
                null, callback);
    }


    /**
     * 用户详情
     * @param user_id
     * @param callback
     */
    public static void otherUserProfile(int user_id, ResponseCallback callback) {
        // user_id is an int here but a String in myAnswerList; in both it goes into the query
        // unchanged.
        sendTaggedStringRequest(
                SubAnsOtherUserProfileBean.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "other_user_profile?user_id=" + user_id,
                null, callback);
    }


    /**
     * 问答相关
     *
     * @param answer_id
     * @param question_id
     * @param callback
     */
    public static void relatedQuestionAnswer(String answer_id, String question_id, ResponseCallback callback) {
        // The query puts question_id before answer_id, the reverse of the argument order; ("8",
        // "3") gives "related_question_answer?question_id=3&answer_id=8".
        CachedRequests.loadCachedJson(
                SubansQuestionAnswerBean.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "related_question_answer?question_id=" + question_id + "&answer_id=" + answer_id,
                callback, null);
    }


    /**
     * 问答详情
     *
     * @param question_id
     * @param callback
     * @param entityCallback
     */
    public static void questionDetailWithCallback(int question_id, ResponseCallback callback, EntityCallback entityCallback) {
        // This is the questionDetail request sent through loadCachedJson instead, with the
        // EntityCallback forwarded.
        CachedRequests.loadCachedJson(
                SubAnsQuestionDetailsBean.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "question_detail?question_id=" + question_id,
                callback, entityCallback);
    }


    /**
     * 推荐专家
     *
     * @param offset
     * @param callback
     */
    public static void recommendExpertList(String offset, ResponseCallback callback) {
        // It parses into the same class as expertList but hits a different endpoint, and offset is
        // appended verbatim.
        sendTaggedStringRequest(
                QuesSearchUserList.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "recommend_expert_list?offset=" + offset,
                null, callback);
    }


    /**
     * 最新列表
     *
     * @param offset
     * @param callback
     * @param entityCallback
     */
    public static void newestAnswerList(String offset, ResponseCallback callback, EntityCallback entityCallback) {
        StringBuffer url = new StringBuffer();
        url.append(questionCenterUrl);
        url.append("newest_question_answer_list");
        // "----" drops the offset; offset "20" yields "newest_question_answer_list?offset=20",
        // using "?" because no other parameter precedes it.
        if (!"----".equals(offset)) {
            url.append("?offset=");
            url.append(offset);
        }

        CachedRequests.loadCachedJson(
                SubAnsHomepageListbean.class,
                Request.Method.GET,
                ApiConfig.appName,
                url.toString(),
                callback, entityCallback);
    }


    /**
     * 异步请求config
     *
     * @param callback
     */
    public static void configInfo(ResponseCallback callback) {

        // This is one unpaged GET with null params, parsed into SubAnsConfigBean.
        sendTaggedStringRequest(
                SubAnsConfigBean.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "config",
                null, callback);
    }


    /**
     * 获取专家审核信息
     * @param callback
     */
    public static void expertReview(ResponseCallback callback){
        // submitExpertReview POSTs to this same expert_review endpoint, and both parse into
        // SubAnsZhuanjiaMsgBean.
        CachedRequests.loadCachedJson(
                SubAnsZhuanjiaMsgBean.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "expert_review",
                callback, null);
    }


    /**
     * 专家擅长领域
     * @param callback
     */
    public static void areaList(ResponseCallback callback){
            // There is no query and no EntityCallback, and the whole list comes back in
            // SubAnsZhuanjiaQuyuBean.
            CachedRequests.loadCachedJson(
                    SubAnsZhuanjiaQuyuBean.class,
                    Request.Method.GET,
                    ApiConfig.appName,
                    questionCenterUrl + "get_area_list",
                    callback,null);
    }

    /**
     * 我的信息
     * @param callback
     */
    public static void myInfo(ResponseCallback callback) {
        sendTaggedStringRequest(
                QuesMyInfo.class,
                Request.Method.GET,
                ApiConfig.appName,
                questionCenterUrl + "my_user_profile",
                null, callback);
    }





    /**
     * 邀请解答
     * @param params
     * @param callback callback
     */
    public static void inviteToAnswer(Map params, ResponseCallback callback) {
        // The caller's raw Map is forwarded as is, so its keys and value types are not checked
        // here.
        sendTaggedStringRequest(
                BaseEntity.class,
                Request.Method.POST,
                ApiConfig.appName,
                questionCenterUrl + "invite_to_answer",
                params, callback);
    }
    /**
     * 提交专家审核
     *
     * @param company_name
     * @param address
     * @param years_of_work
     * @param responsible_for_business
     * @param certification_url
     * @param cellphone
     * @param question_money
     * @param callback
     */
    public static void submitExpertReview(String company_name, String address, String years_of_work,
                                          String responsible_for_business, String certification_url,
                                          String cellphone, String question_money, ResponseCallback callback) {
        // HashMap accepts null values, so a null argument is stored as a null entry rather than
        // dropped.
        Map<String, String> params = new HashMap<>();
        params.put("company_name", company_name);
        params.put("address", address);
        params.put("years_of_work", years_of_work);
        params.put("responsible_for_business", responsible_for_business);
        params.put("certification_url", certification_url);
        params.put("cellphone", cellphone);
        params.put("question_money", question_money);
        // The POST reply parses into the same class that the expertReview GET returns.
        sendTaggedStringRequest(
                SubAnsZhuanjiaMsgBean.class,
                Request.Method.POST,
                ApiConfig.appName,
                questionCenterUrl + "expert_review",
                params, callback);
    }


    /**
     * 收藏问题
     * @param question_id
     * @param fav
     * @param callback
     */
    public static void favQuestion(int question_id, int fav, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Concatenation with "" turns the ints into strings, so question 9 with fav 1 sends
        // question_id "9" and fav "1".
        params.put("question_id", "" + question_id);
        params.put("fav", "" + fav);
        sendTaggedStringRequest(
                SubAns_ShouchangBean.class,
                Request.Method.POST,
                ApiConfig.appName,
                questionCenterUrl + "fav_question",
                params, callback);
    }


    /**
     * 不能解答
     *
     * @param params
     * @param callback
     */
    public static void cannotAnswerQuestion(Map params, ResponseCallback callback) {
        // Like inviteToAnswer, this forwards the caller's untyped Map unchanged.
        sendTaggedStringRequest(
                BaseEntity.class,
                Request.Method.POST,
                ApiConfig.appName,
                questionCenterUrl + "cannot_answer_question",
                params, callback);
    }




    /**
     * 提交提问
     *
     * @param baseEntityClass
     * @param appName
     * @param params
     * @param callback
     */
    public static void askQuestion(Class baseEntityClass, String appName, Map params,
                                   ResponseCallback callback) {
        // The caller picks both the response class and the third argument, which every other
        // method in this class fixes to ApiConfig.appName.
        sendTaggedStringRequest(baseEntityClass,
                Request.Method.POST,
                appName,
                questionCenterUrl + "ask_question",
                params, callback);

    }



    /**
     * 提现到微信
     *
     * @param wxCode 提现金额
     * @param callback
     */
    public static void withdrawToWechat(String wxCode, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The wxCode argument is sent under the key "amount", and the reply parses into
        // LoginResult.
        params.put("amount", wxCode);
        sendTaggedStringRequest(
                LoginResult.class,
                Request.Method.POST,
                ApiConfig.appName,
                questionCenterUrl + "withdraw_to_wechat",
                params, callback);
    }


}
