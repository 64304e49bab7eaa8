/*
 * Response whose data holds only the long group_id, which reads 0 if never set.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

public class BusinessAddGroupResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public long group_id;
    }
}
