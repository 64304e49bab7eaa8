/*
 * Gives the question center calls the names the screens use, mostly by forwarding to QuestionApi.
 * Two methods build their request on QuestionApi.questionCenterUrl themselves: loadRewardQuestions
 * uses the cached JSON loader, and submitExpertProfile uses a tagged POST. List loaders take an
 * offset cursor and two callbacks: a ResponseCallback for the network reply and an EntityCallback
 * for the cached copy.
 */
package com.lanlenix.api;

import com.android.volley.Request;
import com.lanlenix.model.found.question.SubAnsZhuanjiaMsgBean;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;

import java.util.HashMap;
import java.util.Map;

import app.api.CachedRequests;
import app.api.EntityCallback;
import app.api.QuestionApi;
import app.api.RequestBase;
import app.api.ResponseCallback;
import app.api.ApiConfig;

/**
 * The question center requests of the expert and question list screens, under the names those
 * screens use (most go to app.api.QuestionApi). The EntityCallback, when given, gets the cached copy.
 */
public class ExpertApi {

    public static void fetchConfig(ResponseCallback callback) {
        QuestionApi.configInfo(callback);
    }

    /** Saves the allow-ask status with its price. */
    public static void saveField(int status, String value, ResponseCallback callback) {
        // status and value pass through unchanged, with the price going in as value.
        QuestionApi.editUserProfileAllowAsk(status, value, callback);
    }

    public static void getCollectedQuestions(String offset, ResponseCallback callback, EntityCallback entityCallback) {
        QuestionApi.favQuestionList(offset, callback, entityCallback);
    }

    public static void loadExpertQuestions(String offset, ResponseCallback callback, EntityCallback entityCallback) {
        QuestionApi.expertQuestionAnswerList(offset, callback, entityCallback);
    }

    public static void loadRewardQuestions(String offset, ResponseCallback callback, EntityCallback entityCallback) {
        // Goes through the cached JSON loader, so entityCallback can receive the stored copy as
        // well as the network reply reaching callback. The offset is appended without encoding.
        CachedRequests.loadCachedJson(SubAnsHomepageListbean.class, Request.Method.GET, ApiConfig.appName,
                QuestionApi.questionCenterUrl + "reward_question_answer_list?offset=" + offset, callback, entityCallback);
    }

    public static void loadHotQuestions(String offset, ResponseCallback callback, EntityCallback entityCallback) {
        QuestionApi.hotQuestionList(offset, callback, entityCallback);
    }

    /** The user's expert review (application) record. */
    public static void loadExpertProfile(ResponseCallback callback) {
        // loadExpertProfile and getExpertProfile send the same expertReview request.
        QuestionApi.expertReview(callback);
    }

    public static void getExpertProfile(ResponseCallback callback) {
        QuestionApi.expertReview(callback);
    }

    public static void loadUserInfo(ResponseCallback callback) {
        QuestionApi.myInfo(callback);
    }

    public static void getRegions(ResponseCallback callback) {
        QuestionApi.areaList(callback);
    }

    public static void submitExpertProfile(String companyName, String address, String yearsOfWork, String business,
                                           String certificationUrl, String idCardNumber, String qualificationCode,
                                           ResponseCallback callback) {
        // Each argument becomes one form field under the server's snake_case name. yearsOfWork is
        // sent as a string, with no number check here.
        Map<String, String> params = new HashMap<>();
        params.put("company_name", companyName);
        params.put("address", address);
        params.put("years_of_work", yearsOfWork);
        params.put("responsible_for_business", business);
        params.put("certification_url", certificationUrl);
        params.put("id_card_number", idCardNumber);
        params.put("qualification_code", qualificationCode);
        // Sent as a tagged POST with the app name as tag, and the reply is parsed as
        // SubAnsZhuanjiaMsgBean.
        RequestBase.sendTaggedStringRequest(SubAnsZhuanjiaMsgBean.class, Request.Method.POST, ApiConfig.appName,
                QuestionApi.questionCenterUrl + "expert_review", params, callback);
    }
}
