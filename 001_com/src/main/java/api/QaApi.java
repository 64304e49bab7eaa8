package api;

import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;

import app.api.BaseApi;
import app.api.QuestionApi;
import app.http.HttpClient;
import app.request.ApiResponse;
import net.rentarex.Response2;
import rx.Observable;

/**
 * A user's questions (type "1") or answers (type "2") from the question center, a page after offset.
 */
public class QaApi extends BaseApi {

    /** showLoading: the first page, while the list is still empty (the cached page answers first). */
    public static Observable<ApiResponse<SubAnsHomepageListbean>> getUserAnswers(String userId, String type, String offset, boolean showLoading) {
        return requestWithCache(HttpClient.get(QuestionApi.questionCenterUrl + "my_question_answer_list")
                .addParam("cat", type).addParam("user_id", userId).addParam("offset", offset), SubAnsHomepageListbean.class);
    }

    public static Observable<Response2<SubAnsHomepageListbean>> userAnswerList(String userId, String type, String offset, boolean showLoading) {
        return getUserAnswers(userId, type, offset, showLoading).map(response -> Response2.of(response.isCache, response.data));
    }

    public static Observable<Response2<SubAnsHomepageListbean>> myAnswerList(String userId, String type, String offset, boolean showLoading) {
        return userAnswerList(userId, type, offset, showLoading);
    }
}
