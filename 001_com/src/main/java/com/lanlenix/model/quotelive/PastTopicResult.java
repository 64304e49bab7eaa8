/*
 * Pages past live rooms, with total giving the full count.
 */
package com.lanlenix.model.quotelive;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 类说明 获取往期直播列表
 */
public class PastTopicResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        /**
         * May exceed the size of list, which holds one page.
         */
        public int total;
        public List<LiveListInfo> list;
    }
}
