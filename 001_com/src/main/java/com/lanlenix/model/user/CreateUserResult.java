/*
 * Response holder whose payload carries a single String token, null until assigned.
 */
package com.lanlenix.model.user;

import com.lanlenix.model.BaseEntity;

/**
 * 账号创建
 *
 */

public class CreateUserResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String token;
    }
}
