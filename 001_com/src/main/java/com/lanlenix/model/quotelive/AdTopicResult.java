/*
 * Describes a single live room: its play, HLS and publish addresses, its status values, and the
 * service it is tied to with price and access flag.
 */
package com.lanlenix.model.quotelive;

import com.lanlenix.model.BaseEntity;

/**
 * 类说明 获取默认直播间接口
 */
public class AdTopicResult extends BaseEntity {

    /**
     * Holds the room; start_time is a long and price is kept as a String.
     */
    public DataBean data;

    public static class DataBean {

        public String rtmp_play_url;
        public int custom_status;
        public int status;
        public int id;
        public int live_type;
        public String topic_brief;
        public String topic_brief_txt;
        public String service_id;
        public String name;
        public String service_price;
        public boolean has_auth;
        public String service_number;
        public String pic_set;
        public String background;
        public String hls_url;
        public String publish_url;
        public long start_time;
        public String service_name;
    }
}
