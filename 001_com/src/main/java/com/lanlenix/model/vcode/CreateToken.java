/*
 * Response holder whose payload carries one String, left null when not set.
 */
package com.lanlenix.model.vcode;

import com.lanlenix.model.BaseEntity;

/**
 * 该接口用于获取动态口令
 *
 */

public class CreateToken extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String secret;
    }
}
