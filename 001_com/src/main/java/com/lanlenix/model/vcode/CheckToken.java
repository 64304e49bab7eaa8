/*
 * Response holder whose payload holds three int fields and one String field, all public with no
 * accessors.
 */
package com.lanlenix.model.vcode;

import com.lanlenix.model.BaseEntity;

/**
 * 该接口用于校验图形验证码
 *
 */

public class CheckToken extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int valid;
        public int err_rest_seconds;
        public String code_token;
        public int err_retry_count;
    }
}
