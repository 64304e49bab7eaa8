/*
 * Wraps an auth code; hasPower is true only when it equals 1, so any other value means no
 * permission.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

/**
 * 直播室用户权限信息
 */
public class LiveRoomAuth extends BaseEntity {

    public LiveRoomAuthInfo data;

    public class LiveRoomAuthInfo {
        public int auth;

        public boolean hasPower() {
            return 1 == auth;
        }
    }
}
