/*
 * Reports whether a service exists and describes an ad position with counts, audit fields and
 * linked ids.
 */
package com.lanlenix.model.quotelive;

import com.lanlenix.model.BaseEntity;

public class AdvertServiceResult extends BaseEntity {
    public boolean has_service;
    public AdvertInfo info;

    /**
     * created_time and updated_time are longs, while deleted and is_recommend are int flags rather
     * than booleans.
     */
    public static class AdvertInfo {

        public int id;
        public String name;
        public String pos_type;
        public String classify;
        public int expiry_count;
        public int valid_ad_count;
        public int deleted;
        public long created_time;
        public long updated_time;
        public String creator;
        public String updater;
        public int is_recommend;
        public int click;
        public int adv_position_id;
        public int topic_id;
    }

}
