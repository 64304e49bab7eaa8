/*
 * Describes a news detail response. DataBean carries item and service ids, several purchase and
 * kind flags, the article itself in NewsInfoBean, and optional price or futures payloads, plus a
 * list of latest news. Price items store their figures as doubles, with separate string fields
 * that start empty. Futures data is a table of column names and rows of strings. The flags sit
 * alongside the three payload beans, and nothing in this class ties a flag to a payload.
 */
package com.lanlenix.model.news;

import java.util.List;

public class ZoneNewsInfoResult extends BaseNewsModel {

    public DataBean data;

    public static class DataBean {
        public AdvertList advert_list;
        public int first_item_id;
        public String first_item_name;
        public FutureNewsInfoBean future_news_info;
        public boolean is_buy;
        public boolean is_future;
        public boolean is_history_price;
        public boolean is_original;
        public boolean is_price;
        public boolean is_steel;
        public boolean is_subscribe;
        public List<LatestNewsListBean> latest_news_list;
        public NewsInfoBean news_info;
        public String news_url;
        public PriceNewsInfoBean price_news_info;
        public int second_item_id;
        public String second_item_name;
        public int service_id;

        public static class AdvertList {
            /**
             * middle_above starts as an empty string, so reading it gives "" rather than null when
             * nothing overwrites it.
             */
            public String middle_above = "";
        }

        public static class PriceItem {

            /**
             * The location and product string fields start empty, so readers get "" rather than
             * null unless a value is assigned.
             */
            public String market = "";
            public String port = "";
            public String area = "";
            public String spec = "";
            public String product_material = "";
            public String product_origin = "";
            /**
             * average, change, high and low are doubles; averageStr and changeStr below are
             * separate strings that start empty and are not derived from these numbers in this
             * class.
             */
            public double average;
            public double change;
            public String date;
            public double high;
            public double low;
            public String name;
            public int price_state;
            public int price_type;
            public String range;
            public String unit;
            public String averageStr = "";
            public String changeStr = "";

        }

        public static class LatestNewsListBean {
            public int block_id;
            public String block_name;
            public String first_item_name;
            public String news_id;
            public long pub_time;
            public String title;
        }

        public static class PriceNewsInfoBean {
            public int block_id;
            public String block_name;
            public String news_id;
            public String news_title;
            public List<PriceItem> price_news_item;
            public long pub_time;
            public String source;
        }

        /**
         * FutureItems holds a table: columns lists the header names, and each inner list in rows
         * is one row of cell strings.
         */
        public static class FutureItems {
            public List<String> columns;
            public List<List<String>> rows;
        }

        public static class FutureNewsInfoBean {
            public String attribute;
            public int block_id;
            public String block_name;
            public String eng_front;
            /**
             * news_content_json carries the futures table as structured data rather than as text.
             */
            public FutureItems news_content_json;
            public String news_id;
            public String news_title;
            public long pub_time;
            public String source;
        }

        public static class AuthorInfo {

            public String avatar;
            public String description;
            /**
             * The author id is a long, unlike the int block and item ids in this class.
             */
            public long id;
            public String name;
        }

        public static class NewsInfoBean {
            public AuthorInfo author_info;
            public int block_id;
            public String block_name;
            public String news_advert;
            public String news_content;
            public String news_id;
            public String news_profile;
            public String news_title;
            public long pub_time;
            public String remain_words;
            public String source;
            public String source_url;
            public String user_id;
            public int user_publish_news_amount;
        }
    }
}
