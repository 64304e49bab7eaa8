/*
 * Holds a list of meetings from the server, and builds a date-range label for each meeting from
 * its start and end timestamps.
 */
package com.lanlenix.model.app;

import com.lanlenix.model.BaseEntity;

import java.util.Date;
import java.util.List;

import datetime.DateUtils;
import com.lanlenix.utils.StringUtils;

public class MeetingListResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public int length;
        public List<MeetingListBean> meeting_list;

        public static class MeetingListBean {
            public long id;
            public String invitation_thumb;
            public String title;
            public long start_time;
            public long end_time;
            public String meeting_status;
            public String location;
            public boolean start_time_tbd;
            public boolean end_time_tbd;
            public boolean location_tbd;
            public boolean is_uncertain;
            public String time_ago;
            public String tp_id;
            public String thumb;
            public String meeting_thumb;
            public String brief;

            /**
             * Cache for getTime; if the response already holds a non-empty value, that value is
             * returned unchanged.
             */
            public String time;

            public String getTime() {
                if (StringUtils.isEmpty(time)) {
                    // start_time and end_time are multiplied by 1000 to get the milliseconds that
                    // Date expects. The label is two yyyy.MM.dd dates joined by a hyphen, and it
                    // is computed once per bean.
                    time = DateUtils.formatDate("yyyy.MM.dd", new Date(start_time * 1000)) + "-" + DateUtils.formatDate("yyyy.MM.dd", new Date(end_time * 1000));
                }

                return time;
            }
        }
    }
}
