/*
 * Response holding a length and a news list whose entries reuse the innermost block entry type
 * nested in ZoneSecondItemResultV2.
 */
package com.lanlenix.model.news;

import java.util.List;

public class BlockKindNewsListResult extends BaseNewsModel {

    public Data data;

    public static class Data {
        public int length;
        public List<ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean> news_list;
    }
}
