package com.lanlenix.model;

import com.lanlenix.model.BaseEntity;

/**
 * App update reply.
 */
public class Update extends BaseEntity {
    public UpdateInfo data;

    public static class UpdateInfo {
        /** True when a newer version than the one sent is out. */
        public boolean update;
        public boolean force;
        public String version;
        public String desc;
        /** The apk's download address and its MD5. */
        public String link;
        public String file_feature;
    }
}
