/*
 * Response holder exposing a nested payload of two int fields and one String.
 */
package com.lanlenix.model.user;

import com.lanlenix.model.BaseEntity;

/**
 * 会员首页设置接口
 *
 */

public class ChoiceVipResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int have_power;
        public String days;
        public int status;
    }
}
