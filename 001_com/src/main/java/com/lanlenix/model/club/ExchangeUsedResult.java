/*
 * Carries a single used-amount count inside DataBean; it defaults to 0 when unset.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

public class ExchangeUsedResult extends BaseEntity
{

    public DataBean data;

    public static class DataBean
    {
        public int used_amount;//已使用数量
    }
}
