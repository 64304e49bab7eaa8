/*
 * Response describing a company and its shop: company id and name, a secure_buy flag, a shop
 * status, and a nested shop record. That record holds location, profile, contact and link fields.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

public class CompanyBaseInfo extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        /**
         * company_id : 113
         * company_name : 铝锭
         * secure_buy : 1
         */

        public int company_id;
        public String company_name;
        public int secure_buy;
        /**
         * A shop_status appears both here and inside shop_info. The class does not keep the two in
         * step.
         */
        public int shop_status;
        public ShopInfoBean shop_info;

        public static class ShopInfoBean {
            /**
             * id : 64
             * template : standard
             * province_id : 28
             * city_id : 284
             * province_name : 广东
             * city_name : 东莞市
             * banner_urls : null
             * company_type : 大型贸易商
             * company_property : 民营
             * products : 铜,铝,锌
             * employee_number : 1000
             * products_str : 铜,铝,锌
             * read_num : 2473
             * is_collect : 1
             * shop_status : 1
             */

            public int id;
            public String name;
            public String logo_url;
            public String qrcode_url;
            public String template;
            public String m_site_shop_url;
            public String top_url;
            /**
             * Declared Object, and the sample shows null. Any filled-in value is kept without
             * conversion, so readers check its type first.
             */
            public Object banner_urls;
            /**
             * products_str and products are separate fields. The sample shows the same
             * comma-separated list in both.
             */
            public String products_str;
            public int read_num;
            public int is_collect;
            public int shop_status;
            public int province_id;
            public int city_id;
            public int shop_level;
            public String province_name;
            public String city_name;
            public String company_type;
            public String company_property;
            public String products;
            /**
             * Held as String, although the sample shows the number 1000.
             */
            public String employee_number;
            public String contact_person;
            public String contact_phone;
            public String contact_person2;
            public String contact_phone2;
            public String company_show_url;
            public String contact_qq;
            public String contact_qq2;
        }
    }
}
