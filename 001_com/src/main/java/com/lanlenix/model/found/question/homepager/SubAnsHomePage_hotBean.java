/*
 * Carries one page of hot questions: data.infos holds SubAnsHomePage_hot items, with offset and
 * has_more describing the page.
 */
package com.lanlenix.model.found.question.homepager;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * A page of hot questions.
 */
public class SubAnsHomePage_hotBean extends BaseEntity {
    public Data data;

    public static class Data {
        public String offset;
        public boolean has_more;
        public List<SubAnsHomePage_index.SubAnsHomePage_hot> infos;
    }
}
