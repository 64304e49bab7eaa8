/*
 * Holds a slimmer room list than LiveRoomList, with an id, names, icons, online count, custom
 * status and share URL. Its LiveRoomInfo is a nested type distinct from the top-level LiveRoomInfo
 * class.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 直播室列表
 */
public class LiveRooms extends BaseEntity {

    public LiveRoomsData data;

    public class LiveRoomsData {
        public List<LiveRoomInfo> live_room_list;
    }

    public static class LiveRoomInfo {
        public long   id;
        public String name;
        public String slogan;
        public String icon;
        public String new_icon;
        public int    onlinecount;
        public int    custom_status;
        public String share_url;
    }
}
