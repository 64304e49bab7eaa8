/*
 * Response listing shops. Each entry carries company info, a category list, a product list and one
 * separate other_post product.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class BusinessShopListResult extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public long estiblish_time;
        public String province;
        public int company_id;
        public int product_count;
        public String company_name;
        public int vip_year;
        /**
         * other_post uses the same ProductInfo type as the product_post_list entries but is held
         * apart from that list.
         */
        public ProductInfo other_post;
        public List<CategoryList> category_list;
        public List<ProductInfo> product_post_list;
        /**
         * The initializer sets reg_capital to "0元", so it keeps that text unless a value
         * overwrites it, while the other String fields default to null.
         */
        public String reg_capital = "0元";


        public static class ProductInfo {

            public int category_id;
            public String category_name;
            public String cover_pic;
            public String title;
            public long post_id;
        }

        public static class CategoryList {

            public int category_id;
            public String category_name;
        }
    }
}
