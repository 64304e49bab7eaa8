/*
 * Response holder whose payload carries three int fields, each defaulting to 0 when unset.
 */
package com.lanlenix.model.vcode;

import com.lanlenix.model.BaseEntity;

public class IsTokenCreated extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int device_status;
        public int is_open;
        public int is_notify_open;
    }
}
