/*
 * Response model extending BaseEntity whose data object carries two ints, open and
 * free_news_amount.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

public class FreeNewsAmountResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        /**
         * open : 0
         * free_news_amount : 0
         */

        public int open;
        public int free_news_amount;
    }
}
