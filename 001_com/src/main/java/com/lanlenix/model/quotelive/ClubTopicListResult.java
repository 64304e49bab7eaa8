/*
 * Carries a list of live rooms for one club; each item repeats most fields of LiveListInfo but has
 * no auth or price fields.
 */
package com.lanlenix.model.quotelive;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class ClubTopicListResult extends BaseEntity {

    /**
     * An empty or missing list must be handled by callers.
     */
    public List<ListBean> data;

    public static class ListBean {

        public int id;
        public String name;
        public String topic_brief;
        public int club_id;
        public int status;
        public int page_view;
        public int is_subscribe;
        public int click_count;
        public int custom_status;
        public long start_time;
        public int live_type;
        public String service_id;
        public String background;
        public String topic_brief_txt;
    }
}
