/*
 * Response model extending BaseEntity whose data holds two int counts, buy_count and sell_count,
 * both 6 in the sample.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

public class SpotTradeCompare extends BaseEntity {

    /**
     * data : {"buy_count":6,"sell_count":6}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * buy_count : 6
         * sell_count : 6
         */

        public int buy_count;
        public int sell_count;
    }
}
