/*
 * Splits newest live rooms into rooms now live and upcoming rooms.
 */
package com.lanlenix.model.quotelive;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 类说明 获取最新直播列表
 */
public class NewestTopicResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public List<LiveListInfo> live_list;
        public List<LiveListInfo> upcoming_list;
    }
}
