/*
 * Response holder whose payload pairs an int field with a String, both public.
 */
package com.lanlenix.model.vcode;

import com.lanlenix.model.BaseEntity;

/**
 * 获取动态令箭更新密钥
 *
 */

public class UpdateToken extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int err_rest_seconds;
        public String secret;
    }
}
