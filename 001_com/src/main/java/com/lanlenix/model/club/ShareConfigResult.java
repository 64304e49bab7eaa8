/*
 * Holds one share flag; is_shared reads false until assigned.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

public class ShareConfigResult extends BaseEntity {


    public DataBean data;

    public static class DataBean {
        public boolean is_shared;
    }
}
