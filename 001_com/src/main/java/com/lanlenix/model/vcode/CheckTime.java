/*
 * Response holder whose payload carries one timestamp stored as a 32-bit signed int.
 */
package com.lanlenix.model.vcode;

import com.lanlenix.model.BaseEntity;

/**
 * 服务器时间戳
 *
 */

public class CheckTime extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int timestamp;
    }
}
