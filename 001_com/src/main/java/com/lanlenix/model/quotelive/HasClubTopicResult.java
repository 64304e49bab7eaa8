/*
 * Answers whether a club has a live room.
 */
package com.lanlenix.model.quotelive;

import com.lanlenix.model.BaseEntity;

/**
 * 判断一个产业圈是否有直播间 接口
 */
public class HasClubTopicResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        /**
         * Given as an int rather than a boolean.
         */
        public int has_live;
    }
}
