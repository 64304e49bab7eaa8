/*
 * Carries score totals and exchange counts as separate ints; nothing here checks that they add up
 * or agree.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

public class ExchangeUnusedResult extends BaseEntity
{

    public DataBean data;

    public static class DataBean
    {
        public int all_used_amount;//累计兑换(已使用)
        public int cost_scores;//本次消耗
        public int current_scores;//当前积分
        public int total_scores;//总计积分
        public int use_amount;//待使用数量
    }
}
