/*
 * Response holder whose payload holds two int fields and one String, all public and mutable.
 */
package com.lanlenix.model.vcode;

import com.lanlenix.model.BaseEntity;

/**
 * 该接口用于再次校验钱包密码
 *
 */

public class CheckWallet extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int valid;
        public String wallet_token;
        public int err_retry_count;
    }
}
