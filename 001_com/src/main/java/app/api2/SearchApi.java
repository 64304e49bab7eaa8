/*
 * Builds Observables for question-centre search: question-and-answer lists and user lists, by
 * keyword and offset. Each method URL-encodes the keyword as UTF-8 and appends the offset as
 * given. It then wraps the URL in a NetRequest with ApiConfig.appName. The two question-answer
 * methods build identical requests.
 */
package app.api2;

import api.NetRequest;

import com.lanlenix.model.found.question.QuesSearchUserList;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import app.api.ApiConfig;
import rx.Observable;

/**
 * 搜索相关
 */
public class SearchApi {
    /**
     * Ends with a slash, so the endpoint names appended below start without one.
     */
    public static final String questionBaseUrl = ApiConfig.platformUrl + "/questioncenter/api/v1/";

    public static HashMap<String, String> searchCache = new HashMap<>();

    /**
     * 搜索问答
     *
     * @param keyword 搜索关键字
     * @param offset  偏移
     */
    public static Observable<SubAnsHomepageListbean> searchQuestionAnswers(String keyword, String offset) {
        String baseurl = "";
        try {
            // URLEncoder applies form encoding, so a keyword such as copper price becomes
            // copper+price. offset is appended raw and must already be safe in a query string.
            baseurl = questionBaseUrl + "search_question_answer_list?keyword=" + URLEncoder.encode(keyword, "UTF8") + "&offset=" + offset;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NetRequest<SubAnsHomepageListbean> request = new NetRequest<>(SubAnsHomepageListbean.class, 0, ApiConfig.appName, baseurl, null);
        return Observable.create(request);
    }

    /**
     * 搜索问答
     *
     * @param keyword 搜索关键字
     * @param offset  偏移
     */
    public static Observable<SubAnsHomepageListbean> searchQuestionAnswerList(String keyword, String offset) {
        String baseUrl = "";
        try {
            // Produces exactly the same URL and request as searchQuestionAnswers.
            baseUrl = questionBaseUrl + "search_question_answer_list?keyword=" + URLEncoder.encode(keyword, "UTF8") + "&offset=" + offset;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NetRequest<SubAnsHomepageListbean> request = new NetRequest<>(SubAnsHomepageListbean.class, 0, ApiConfig.appName, baseUrl, null);
        return Observable.create(request);
    }

    /**
     * 搜索用户
     *
     * @param offset  偏移
     * @param keyword 搜索关键字
     */
    public static Observable<QuesSearchUserList> searchUsers(String keyword, String offset) {
        String baseUrl = "";
        try {
            // Same encoding as the question search; only the endpoint and the result type differ.
            baseUrl = questionBaseUrl + "search_user_list?keyword=" + URLEncoder.encode(keyword, "UTF8") + "&offset=" + offset;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NetRequest<QuesSearchUserList> request = new NetRequest<>(QuesSearchUserList.class, 0, ApiConfig.appName, baseUrl, null);
        return Observable.create(request);
    }
}
