/*
 * Response model extending BaseEntity whose data holds a count and a list of recorded video
 * entries with file, preview and timing fields. Each entry also carries liveStatus and
 * no_showPlay, which the comments beside them explain, along with an isPlay flag. VideoLabel is a
 * separate pair of name and beginTime strings.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class LiveHistoryList extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        /**
         * video_list : [{"id":67456847,"Message":"成功","Success":true,"file_name":"0119/12_6762941 20160119113151.mp4","file_path":"7/2016/01/19/0119/12_6762941 20160119113151.mp4.f4v","file_size":"755302","during_time":"00:14:44","preview_address":"7/2016/01/19/0119 电解铜铝简报 #1.jpg","room_name":"0119","show_name":"0119 电解铜铝简报 #1","created_time":1453175615}]
         * count : 1
         */

        public int count;
        public  List<VideoListBean> video_list;

        public static class VideoListBean {
            /**
             * id : 67456847
             * Message : 成功
             * Success : true
             * file_name : 0119/12_6762941 20160119113151.mp4
             * file_path : 7/2016/01/19/0119/12_6762941 20160119113151.mp4.f4v
             * file_size : 755302
             * during_time : 00:14:44
             * preview_address : 7/2016/01/19/0119 电解铜铝简报 #1.jpg
             * room_name : 0119
             * show_name : 0119 电解铜铝简报 #1
             * created_time : 1453175615
             */

            public long id;
            public String admin_email;
            public String file_name;
            public String file_path;
            /**
             * Kept as a string, as the sample's "755302" shows, so it must be parsed before any
             * arithmetic.
             */
            public String file_size;
            /**
             * during_time is text such as "00:14:44", while video_during_time below is an int; the
             * sample gives only the text form.
             */
            public String during_time;
            public String preview_address;
            public String show_name;
            public long created_time;
            public String snapshot;
            public int record_id;
            public int room_id;
            public int video_during_time;
            /**
             * isPlay, snapshot, record_id, room_id and label_json_str are not in the sample, so
             * they keep Java defaults unless the payload sets them.
             */
            public boolean isPlay;
            public String label_json_str;
            public String room_name;
            public  int is_show;

            //liveStatus=0，正在直播
            // liveStatus=1，未开始直播（无回播）
            // liveStatus=2，历史回播
            public int liveStatus;
            //是否无回播，针对于未开始直播的情况
            public boolean no_showPlay;

        }
    }

    /**
     * Two strings, name and beginTime, both null until set.
     */
    public static class VideoLabel{
        public String name;
        public String beginTime;
    }
}
