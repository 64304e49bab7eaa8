/*
 * Holds the reply to a card submission: a single vip_type int.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

public class SubmitCardResult extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public int vip_type;
    }
}
