/*
 * Response whose data holds a single int update value. Nothing here interprets its values.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

public class CheckMallUpdate extends BaseEntity {

    public CheckUpdateData data;

    public class CheckUpdateData {
        public int update;
    }
}
