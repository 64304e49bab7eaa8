/*
 * Carries one DataBean holding two int counters, look_total and yesterday_num, with no logic.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

public class CardYesterdayLookCountResult extends BaseEntity
{

    public DataBean data;

    public static class DataBean
    {
        public int look_total;
        public int yesterday_num;
    }
}
