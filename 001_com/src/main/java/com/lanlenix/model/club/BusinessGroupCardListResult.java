/*
 * Has the same limit, page, count and list shape as the card clip response, and its elements are
 * BusinessCardClipResult.DataBean.ListBean, so both responses share one card type.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 分组的名片列表
 */
public class BusinessGroupCardListResult extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public int limit;
        public int page;
        public int count;
        public List<BusinessCardClipResult.DataBean.ListBean> list;
    }

}
