/*
 * Holds a parsed page of product price entries, with paging counts and the products themselves.
 * Each product entry serves as an item for a multi-type adapter and can build a combined title
 * from its product name and market. DataBean and ProductsBean implement Serializable, so they can
 * be passed where serialized objects are needed.
 */
package com.lanlenix.model.spot;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class SteelListResult extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {
        public PageInfoBean page_info;
        public List<ProductsBean> products;

        /**
         * Paging counts from the response: totals, current page and page size.
         */
        public static class PageInfoBean {
            public int total_size;
            public int total_page;
            public int current_page;
            public int page_size;
        }

        public static class ProductsBean implements Serializable, MultiItemEntity {
            public String title;
            public String product_name;
            public String market;
            public String product_id;
            public String spot_id;
            public String spec;
            public String material;
            public double price;
            public int price_type;
            public String origin;
            public String port;
            public String unit;
            public String rate;
            public String date;
            public double high;
            public double low;
            public long renew_date;
            public String renew_time;
            public String change;
            public double change_rate;
            public double change_value;
            /**
             * Starts as an empty list so it is non-null unless parsing replaces it.
             */
            public List<SteelQueryResult.HeaderBean> header_li = new ArrayList<>();

            private String fullTitle;
            /**
             * Joins the non-empty product_name and market with " - " and caches the result. For
             * example, "A" and "B" give "A - B"; if only one is set, only that one is used. Later
             * field changes are not reflected.
             */
            public String getFullTitle() {
                if (fullTitle == null) {
                    List<String> list = new ArrayList<>();
                    if (StringUtils.isNotEmpty(product_name)) {
                        list.add(product_name);
                    }
                    if (StringUtils.isNotEmpty(market)) {
                        list.add(market);
                    }
                    fullTitle = ListUtils.join(list, " - ");
                }
                return fullTitle;
            }

            @Override
            public int getItemType() {
                // Every product reports view type 1 to the multi-item adapter, so all entries use
                // one layout.
                return 1;
            }
        }
    }
}
