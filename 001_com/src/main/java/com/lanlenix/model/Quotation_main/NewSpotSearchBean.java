/*
 * Spot search response whose data groups index summaries, area summaries and products that reuse
 * NewSearchBean.ValueBean. These nested classes are inner rather than static, so creating one
 * outside this class needs an enclosing NewSpotSearchBean instance.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class NewSpotSearchBean extends BaseEntity {
    public SpotSearchBean data;
    public String message;

    public class IndexInfo{
        public String index_name; //指数名
        public int count; // 品种数；表示本指数下合约数目
        public String price_types; //本指数价格类型
    }

    public class AreaInfo {
        public String area; //区域名：华东
        public int count; // 品种数；表示本地区下合约数目
    }

    public class SpotSearchBean {

        public List<IndexInfo> index_li;  // 价格指数 类型
        public List<AreaInfo> area_li;// 区域列表
        public List<NewSearchBean.ValueBean> product_li;//品种信息
    }
}
