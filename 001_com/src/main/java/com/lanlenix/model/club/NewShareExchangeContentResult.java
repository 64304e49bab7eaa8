/*
 * Wraps one PrizeList as data, holding a display image URL and a list of PrizeData items.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class NewShareExchangeContentResult extends BaseEntity {

    public PrizeList data;

    public static class PrizeData {
        public int id;//商品id
        public String prize_name;//商品名称
        /**
         * Prices are Strings, so parse them before doing arithmetic.
         */
        public String exchange_price;//兑换消耗总积分
        public String origin_price;//原价
    }

    public static class PrizeList {
        public String pic_url;//展示图片
        public List<PrizeData> prize_list;//礼物列表
    }
}
