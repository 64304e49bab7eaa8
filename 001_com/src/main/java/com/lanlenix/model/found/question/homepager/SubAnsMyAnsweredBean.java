/*
 * Carries the questions waiting for the user's answer, each with an id, a title and a deadline,
 * plus has_more.
 */
package com.lanlenix.model.found.question.homepager;

import com.lanlenix.model.BaseEntity;

/**
 * The questions waiting for my answer.
 */
public class SubAnsMyAnsweredBean extends BaseEntity {

    public SubAnsMyAnsweredBeanData data;

    /**
     * This is a non-static inner class, so creating one needs an enclosing SubAnsMyAnsweredBean.
     */
    public class SubAnsMyAnsweredBeanData {
        public boolean has_more;
        public SubAnsHomepageListbean_dataInfo[] infos;
    }

    public static class SubAnsHomepageListbean_dataInfo {
        public int id;
        public String title;
        public String deadline;
    }
}
