/*
 * Holds one page of card entries, with page, limit and count, reusing CardWallListResult's
 * ListBean for each item.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class CompanyInterestedResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public int page;
        public int limit;
        public int count;

        public List<CardWallListResult.DataBean.ListBean> list;
    }
}
