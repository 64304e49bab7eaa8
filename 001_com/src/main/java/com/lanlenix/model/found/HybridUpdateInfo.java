/*
 * Carries update data: a version string, a download URL, and flags for a forced update and for
 * being the newest.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

public class HybridUpdateInfo extends BaseEntity {
    public UpdateInfo data;

    public class UpdateInfo {
        public String  version;
        public boolean is_force_update;
        public String  download_url;
        public boolean is_newest;
    }
}
