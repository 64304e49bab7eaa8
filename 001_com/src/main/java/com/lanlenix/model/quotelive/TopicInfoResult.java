/*
 * Holds a parsed topic response. Its data groups album info, topic details and a map of string
 * keys to boolean flags. The topic details include timing, pricing, status, a play URL, a futures
 * item, attachments and anchor profile info. The DataBean type sits at the outer class level, yet
 * it is reached through TopicData.topic_info.
 */
package com.lanlenix.model.quotelive;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.futures.FuturesListResult;

import java.util.List;
import java.util.Map;

import app.album.AlbumInfo;

public class TopicInfoResult extends BaseEntity {

    public TopicData data;

    /**
     * Wrapper that is read through the outer data field; topic details come from topic_info.
     */
    public static class TopicData {

        public AlbumInfo album_info;
        public DataBean topic_info;
        /**
         * Keys and values come straight from the parsed response; a key that is absent gives null
         * when looked up, not false.
         */
        public Map<String, Boolean> user_auth_list;
    }

    public static class DataBean {
        public long start_time;
        public String service_id;
        public String shop_ids;
        public String name;
        public String background;
        public String show_time;
        public int live_style;
        public String pic_set;
        public String service_price;
        public String topic_brief;
        public int club_id;
        public int id;
        public String service_number;
        public String account;
        public int total_msg;
        public boolean has_auth;
        public int custom_status;
        public int total_participants;
        public boolean need_alert;
        public String rtmp_play_url;
        /**
         * Reuses the list item type from the futures list response, so both responses share one
         * shape for this item.
         */
        public FuturesListResult.DataBean.ListBean futures_info;
        public List<Attachment> attachment_list;
        public double duration;
        public int trial_duration;
        public long operation_time;
        public long trial_countdown;
        public String club_name;
        public int status;
        public AnchorInfoBean anchor_info;

        public static class AnchorInfoBean {
            public int user_id;
            public int card_id;
            public String real_name;
            public String cellphone;
            public String avatar;
            public String company_name;
        }

        /**
         * One attached file of the topic, with its id, name, size text and URL.
         */
        public static class Attachment {
            public long topic_id;
            public String name;
            public long id;
            public String file_size;
            public String url;
        }
    }
}
