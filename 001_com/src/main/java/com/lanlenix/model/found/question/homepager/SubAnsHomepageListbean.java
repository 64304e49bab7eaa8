/*
 * Carries one page of question-and-answer pairs: data holds the page's offset, has_more and an
 * array of entries, each pairing a question with its answer.
 */
package com.lanlenix.model.found.question.homepager;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.SubansAnswerBean;
import com.lanlenix.model.found.question.SubansQuestionBean;

/**
 * A page of questions with their answers (homepages, searches, lists).
 */
public class SubAnsHomepageListbean extends BaseEntity {

    public SubAnsHomepageListbeanData data;

    /**
     * This is an inner, non-static class, so an instance needs an enclosing
     * SubAnsHomepageListbean; the static info class needs none.
     */
    public class SubAnsHomepageListbeanData {
        public String offset;
        public boolean has_more;
        public SubAnsHomepageListbean_info[] infos;
    }

    public static class SubAnsHomepageListbean_info {
        public SubansQuestionBean question;
        public SubansAnswerBean answer;
    }
}
