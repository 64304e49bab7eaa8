/*
 * Response describing one shop. DataBean holds shop counters, dates, status, style and an employee
 * list, plus a CompanyDetailInfoBean with registration, contact, tax, bank, identity-document and
 * certificate fields. Every nested type is a plain field holder with no logic. Province and city
 * appear both as flat name and id fields and as ProvinceInfoBean and CityInfoBean objects.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class BusinessShopInfoResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int id;
        public String admin_email;
        /**
         * company_detail_info and style are object fields that stay null when unset, so reading
         * their fields needs a null check first.
         */
        public CompanyDetailInfoBean company_detail_info;
        public StyleBean style;
        public int post_count;
        /**
         * style_config is a String kept beside the typed style object, and nothing here keeps the
         * two in step.
         */
        public String style_config;
        public String open_person;
        public String status_desc;
        public String description;
        public int company_id;
        /**
         * post_count, prod_count and other_count are separate ints, and no total is derived from
         * them here.
         */
        public int prod_count;
        public int other_count;
        public long update_time;
        public String description_pic;
        /**
         * year_base is an int with no range rule in this class.
         */
        public int year_base;
        public String background_pic;
        /**
         * start_date and end_date are longs with no ordering check between them.
         */
        public long start_date;
        public long end_date;
        public int status;
        public List<EmployeeListBean> employee_list;

        public static class CompanyDetailInfoBean {

            public int id;
            /**
             * city_id and province_id repeat what city_info and province_info hold as objects
             * further down, and nothing keeps them in step.
             */
            public int city_id;
            public String business_duration;
            public String sell_product;
            public String buy_product;
            public String main_product;
            public String company_type;
            public String province;
            public String city;
            public int province_id;
            /**
             * registered_capital and employee_number are Strings, so any numeric use needs parsing
             * with its own error handling.
             */
            public String registered_capital;
            public String org_no;
            public String employee_number;
            public String taxpayer_no;
            public String qq;
            public String fax;
            public String receipt_phone;
            public String contact_addr;
            public String contact_person;
            public String contact_email;
            public String receipt_addr;
            public String contact_phone;
            public int status;
            /**
             * create_time is a String here, unlike the long update_time on the enclosing DataBean.
             */
            public String create_time;
            public String proxy_cert;
            public String account_open_cert;
            public String license_no;
            public String businessentity_no;
            public String businessentity_front;
            public String businessentity_back;
            public String businessentity_name;
            public String businessentity_type;
            public String businessentity_id_endtime;
            public String bank_card_no;
            public String bank;
            public String license_photo;
            public String tax_reg_photo;
            public String org_photo;
            /**
             * license_type is an int code whose values this class does not define.
             */
            public int license_type;
            public String company_desc;
            public String company_site;
            public String company_property;
            public String proxyadmin_front;
            public String proxyadmin_back;
            public String proxyadmin_id_endtime;
            public String proxyadmin_name;
            public String proxyadmin_no;
            public int company_status;
            /**
             * province_info and city_info may be null independently of the flat province and city
             * strings.
             */
            public ProvinceInfoBean province_info;
            public CityInfoBean city_info;
            public String name;
            public String company_logo;
            /**
             * buy_product_list holds id and name pairs, separate from the buy_product string
             * above.
             */
            public List<BuyProductListBean> buy_product_list;
            public List<CertificationListBean> certification_list;

            /**
             * ProvinceInfoBean and CityInfoBean have identical fields but are distinct types, so
             * one cannot stand in for the other.
             */
            public static class ProvinceInfoBean {

                public int id;
                public String name;
                public String qidian_code;
            }

            public static class CityInfoBean {

                public int id;
                public String name;
                public String qidian_code;
            }

            public static class BuyProductListBean {

                public int id;
                public String name;
            }

            /**
             * Certificate image entry carrying its own company_id, which nothing here checks
             * against the enclosing company's id.
             */
            public static class CertificationListBean {

                public int id;
                public int company_id;
                public String image_name;
                public String image_url;
            }
        }

        /**
         * hide_title is a primitive boolean, so it reads false when unset.
         */
        public static class StyleBean {

            public String theme;
            public boolean hide_title;
        }

        /**
         * Employee entry; role_name_list may be null or empty, and no role names are interpreted
         * here.
         */
        public static class EmployeeListBean {

            public int id;
            public String real_name;
            public String cellphone;
            public String email;
            public String position;
            public String qidian_wpa_url;
            public String external_cellphone;
            public int status;
            public String user_name;
            public List<String> role_name_list;
        }
    }
}
