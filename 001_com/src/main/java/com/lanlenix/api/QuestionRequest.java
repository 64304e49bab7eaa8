/*
 * Builds question center urls and forms and sends them through the inherited sendStringRequest.
 * Reads go through get, which issues a GET with an empty form and parses into the given entity
 * class; writes go through post, which adds the session token and always parses into BaseEntity.
 */
package com.lanlenix.api;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.InfoExpressExpertList;
import com.lanlenix.model.found.question.QuesSearchUserList;
import com.lanlenix.model.information.Information_AnsBean;
import com.lanlenix.model.information.Information_details_ans_bean;
import com.lanlenix.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import app.api.QuestionApi;
import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.NetworkHelper;
import com.android.volley.Request;

/**
 * Question center requests of the news and expert screens: experts, newest questions and the
 * expert's own settings (answer fee, fields).
 */
public class QuestionRequest extends NetworkHelper {

    private static void get(Class<? extends BaseEntity> type, String url, ApiCallback callback) {
        // Callers join query values into the url without encoding, so ids and offsets must already
        // be url-safe.
        sendStringRequest(type, Request.Method.GET, ApiConfig.appName, url, new HashMap<>(), callback);
    }

    private static void post(String path, Map<String, String> params, ApiCallback callback) {
        // Puts the token into the caller's map, overwriting any "token" key already there; both
        // callers pass a fresh map.
        params.put("token", SpUtils.token);
        // path is appended straight to questionCenterUrl, e.g. "update_fee" gives
        // questionCenterUrl + "update_fee".
        sendStringRequest(BaseEntity.class, Request.Method.POST, ApiConfig.appName, QuestionApi.questionCenterUrl + path, params, callback);
    }

    /** The experts of a product, for the ask box under a news article. */
    public static void loadExperts(String productId, ApiCallback callback) {
        get(Information_details_ans_bean.class, QuestionApi.questionCenterUrl + "product_expert_list?product_id=" + productId, callback);
    }

    public static void getQuestions(ApiCallback callback) {
        get(Information_AnsBean.class, QuestionApi.questionCenterUrl + "normal_question_answer_list?offset=", callback);
    }

    /** Experts by id, joined by ",". */
    public static void getExperts(String ids, ApiCallback callback) {
        get(InfoExpressExpertList.class, QuestionApi.questionCenterUrl + "expert_infos?ids=" + ids, callback);
    }

    /**
     * The offset string goes into the query unchanged; getQuestions takes no such parameter.
     */
    public static void getExpertList(String offset, ApiCallback callback) {
        get(QuesSearchUserList.class, QuestionApi.questionCenterUrl + "expert_list?offset=" + offset, callback);
    }

    /** The expert's answer fee of a question type. */
    public static void updateFee(int type, String fee, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // type is sent as its decimal text, e.g. 2 becomes "2"; fee is sent unchanged.
        params.put("type", String.valueOf(type));
        params.put("fee", fee);
        post("update_fee", params, callback);
    }

    public static void updateGoodAt(String goodAt, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("good_at", goodAt);
        post("update_good_at", params, callback);
    }
}
