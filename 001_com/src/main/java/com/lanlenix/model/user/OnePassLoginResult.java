/*
 * Response holder whose payload pairs an int field with a String token.
 */
package com.lanlenix.model.user;

import com.lanlenix.model.BaseEntity;

/**
 * 一键登录接口
 *
 */

public class OnePassLoginResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        /**
         * Plain int, so it reads 0 when unset.
         */
        public int is_register;
        public String token;

    }
}
