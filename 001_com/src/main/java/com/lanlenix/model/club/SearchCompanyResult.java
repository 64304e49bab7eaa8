/*
 * Holds one page of company search results, with a main list and a company_name_list sharing the
 * same ListBean shape. Each entry can render its from_time as a cached date string.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import datetime.DateUtils;

/**
 * 公司搜索返回
 */
public class SearchCompanyResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int count;
        public int page;
        public int limit;
        public List<ListBean> list;
        public List<ListBean> company_name_list;

        public static class ListBean implements Serializable{
            public String regCapital;
            public String logo;
            public long id;
            public String name;
            public String company_name;
            public int card_total;

            public long from_time;

            private String showTime;

            /**
             * Formats from_time, read as milliseconds since the epoch, with the pattern yyyy-MM-dd
             * on the first call and reuses that text afterwards. A later change to from_time is
             * therefore not shown.
             */
            public String getShowTime() {
                if (showTime == null) {
                    showTime = DateUtils.formatDate("yyyy-MM-dd", new Date(from_time));
                }
                return showTime;
            }
        }
    }
}
