/*
 * Response holder whose payload carries one int field, which reads 0 when unset.
 */
package com.lanlenix.model.vcode;

import com.lanlenix.model.BaseEntity;

/**
 * 判断是否有设置交易密码
 *
 */

public class IsSetWallet extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int is_set;
    }
}
