/*
 * Holds one room's details plus video_count. These include display text and images, online and
 * status codes, video support flags, share and stream URLs, and a nested anchor record with
 * identity, contact and avatar fields.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

/**
 * 直播室正在直播的详细信息(视频和视频回看)
 */
public class LiveRoomInfo extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public int video_count;
        public LiveRoomInfoBean live_room_info;

        public static class LiveRoomInfoBean {
            public long   id;
            public String name;
            public String slogan;
            public String icon;
            public String new_icon;
            public String background;
            /**
             * Numeric fields start at 0 in a new instance, which status and is_support_playback
             * read as offline and unsupported.
             */
            public int    onlinecount;
            public int    status;//1在线，0离线
            public int    custom_status;
            public int    online_base;
            public int    is_support_video;
            public int    is_support_playback;// 1支持、0不支持视频回放
            public int    today_message_count;
            public String share_url;
            public String rtmp_paly_url;

            public AnchorInfo anchor_info;

            /**
             * Static nested, so it can be created without an enclosing room object.
             */
            public static class AnchorInfo {
                public int    user_id;
                public String company_name;
                public String real_name;
                public String cellphone;
                public int    card_id;
                public String avatar;// 主播头像
            }
        }
    }
}
