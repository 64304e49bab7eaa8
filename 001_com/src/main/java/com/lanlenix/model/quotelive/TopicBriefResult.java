/*
 * Gives a live room's id, name and type only.
 */
package com.lanlenix.model.quotelive;

import com.lanlenix.model.BaseEntity;

/**
 * 类说明 获取直播间简介
 */
public class TopicBriefResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int id;
        public String name;
        public int live_type;
    }
}
