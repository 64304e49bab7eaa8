/*
 * Holds a comment-list response: a count kept as a string and a list of comments. Each comment can
 * render its creation time for display.
 */
package com.lanlenix.model.comment;

import com.lanlenix.model.BaseEntity;

import java.util.List;

import datetime.DateUtils;
import com.lanlenix.utils.StringUtils;

public class CommentListResult extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public String count;
        public List<ListBean> list;

        public static class ListBean {
            public String comment_type;
            public String content;
            public String created_time_str;
            public int id;
            public String ip_location;
            public String phone_type;
            public int reply_count;
            public int status;
            public int support_num;
            public int user_id;

            private String showTime;

            /**
             * Computed on the first call and cached in showTime, so later changes to
             * created_time_str are not seen. A null or empty created_time_str gives an empty
             * string.
             */
            public String getShowTime() {
                if (showTime == null) {
                    if (StringUtils.isEmpty(created_time_str)) {
                        showTime = "";
                    } else {
                        // Reads the stored time as yyyy-MM-dd HH:mm:ss and shows only month, day,
                        // hour and minute, dropping the year and the seconds.
                        showTime = DateUtils.formatDate("MM月dd日 HH:mm", DateUtils.parseDateWithPattern("yyyy-MM-dd HH:mm:ss", created_time_str));
                    }

                }
                return showTime;
            }
        }
    }
}
