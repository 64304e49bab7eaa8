package com.lanlenix.model.found.question.homepager;

import com.lanlenix.model.found.question.SubAnsUserBean;

/**
 * The question-and-answer home page's items.
 */
public class SubAnsHomePage_index {

    /** A hot question: a reward question (question_cat 1) or an expert question. */
    public static class SubAnsHomePage_hot {
        public int id;
        public String title;
        public String cover_image;
        public int question_cat;
        public String deadline;
        public boolean has_accepted;
        public int answer_count;
        public double prize_money;
        public double answer_view_money;
        public int answer_view_count;
        public int view_count;
        public SubAnsUserBean replyer;
    }
}
