/*
 * Holds a parsed news-list response with a length and a list of news entries, each able to format
 * its publish time as a date string for display.
 */
package com.lanlenix.model.news;

import java.util.Date;
import java.util.List;

import datetime.DateUtils;

public class ZoneNewsListResult extends BaseNewsModel {

    public DataBean data;

    public ZoneNewsListResult() {
    }

    public static class DataBean {

        public int length;
        public List<NewsListBean> news_list;

        public static class NewsListBean {

            public int block_id;
            public String block_name;
            public int first_item_id;
            public String first_item_name;
            public String news_id;
            public long pub_time;
            public String title;
            private String showTime;
            public boolean isNewsReaded;

            /**
             * Builds the string from pub_time once and caches it, so a later change to pub_time
             * does not change the result.
             */
            public String getShowTime() {
                if (showTime == null) {
                    // pub_time is taken as seconds and scaled to milliseconds for Date; for
                    // example, 1 becomes 1000 ms.
                    showTime = DateUtils.formatDate("yyyy年MM月dd日", new Date(pub_time * 1000L));
                }
                return showTime;
            }
        }
    }
}
