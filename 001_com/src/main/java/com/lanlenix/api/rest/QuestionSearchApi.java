/*
 * Forwards keyword searches to app.api2.SearchApi. searchUsers returns matching experts and
 * searchAnswers returns matching questions with answers, each as the page that the offset string
 * selects, passed back unchanged as Observables.
 */
package com.lanlenix.api.rest;

import com.lanlenix.model.found.question.QuesSearchUserList;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;

import app.api2.SearchApi;
import rx.Observable;

/**
 * Experts and questions with answers matching a keyword, a page after offset.
 */
public class QuestionSearchApi {

    public static Observable<QuesSearchUserList> searchUsers(String keyword, String offset) {
        return SearchApi.searchUsers(keyword, offset);
    }

    public static Observable<SubAnsHomepageListbean> searchAnswers(String keyword, String offset) {
        return SearchApi.searchQuestionAnswers(keyword, offset);
    }
}
