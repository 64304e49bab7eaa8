/*
 * Holds a list of rooms and an integer count. Each entry repeats much of the single-room shape and
 * adds creation and last-operation times, an operator, sort_number, is_overseas, and anchor_list.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 直播室列表
 */
public class LiveRoomList extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public List<LiveRoomListBean> live_room_list;
        public int                    count;

        public static class LiveRoomListBean {
            public long   id;
            public String name;
            public String slogan;
            public String icon;
            public String new_icon;
            public int    onlinecount;
            public int    status;//1在线，0离线
            public int    custom_status;

            public long   created_time;
            public String last_operator;
            public long   last_operat_time;
            public String rtmp_paly_url;
            public int    online_base;
            public String share_url;
            public int    today_message_count;
            /**
             * A double, so ordering values may be fractional.
             */
            public double sort_number;
            public int    is_support_video;
            public int    is_support_playback;// 1支持、0不支持视频回放
            public int    is_overseas;
            /**
             * A single string, not a list of objects like the nested anchor record in
             * LiveRoomInfo.
             */
            public String anchor_list;
        }
    }
}
