/*
 * Response extending BaseEntity whose data holds a single key string.
 */
package com.lanlenix.model.my;

import com.lanlenix.model.BaseEntity;

public class VercodePic extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public String key;
    }
}
