/*
 * Response describing a company's business profile: warehouse locations, payment and invoice
 * details, and registration data with certificates. Pay_info and Locations turn their int codes
 * into Chinese labels through switch statements. Any code not listed gets an empty string.
 * Locations also builds a place string from the province and city names. All nested classes are
 * non-static, so each needs an enclosing CompanyPower instance.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 所亨业务信息
 */
public class CompanyPower extends BaseEntity {

    public Info data;

    public class Info {
        public List<Locations> locations;
        public Pay_info pay_info;
        public Register_info register_info;
    }

    public class Register_info {
        public String company_logo;
        public String company_type;
        public String company_property;
        public String province_name;
        public String city_name;
        public String business_entity;
        public String found_date;
        public String registered_capital;
        public String license_no;
        public String products;
        public String products_str;
        public String name;
        public String employee_number;
        public List<Certificates> certificates;
    }

    public class Pay_info {
        public int receipt_type;
        public String pay_mode;
        public String receipt_addr;
        public String receipt_phone;
        public String bank;
        public String name;
        public String taxpayer_no;

        /**
         * Maps receipt_type to a label: 1 gives 普通发票 and 2 gives 增值税发票. Zero or any other value
         * falls to default and returns an empty string, never null.
         */
        public String getReceiptTypeStr() {
            String str = "";
            switch (receipt_type) {
                case 1:
                    str = "普通发票";
                    break;
                case 2:
                    str = "增值税发票";
                    break;
                default:
                    break;
            }
            return str;
        }
    }

    public class Locations {
        // 仓库类型
        public int type;
        // 仓库名字
        public String name;
        // 所属城市
        public String province_name;
        public String city_name;
        // 经营品种
        public String products;
        // 国有 1/ 民营 2
        public int property;
        // 图片
        public String pic_url;

        /**
         * Maps type codes 1 to 5 onto warehouse labels; for example, 4 gives 保税仓库. A value of 0, 6
         * or any negative falls to default and returns an empty string.
         */
        public String getTypeStr() {
            String str = "";
            switch (type) {
                case 1:
                    str = "自有仓库";
                    break;
                case 2:
                    str = "公用仓库";
                    break;
                case 3:
                    str = "营业仓库";
                    break;
                case 4:
                    str = "保税仓库";
                    break;
                case 5:
                    str = "出口监管仓库";
                    break;
                default:
                    break;
            }

            return str;
        }

        /**
         * Only 1 and 2 have labels here. Any other property value returns an empty string.
         */
        public String getPropertyStr() {
            String str = "";
            switch (property) {
                case 1:
                    str = "国有仓库";
                    break;
                case 2:
                    str = "民营仓库";
                    break;
                default:
                    break;
            }
            return str;
        }

        /**
         * A null city_name gives the province alone. Matching names are shown once: 上海/上海 gives
         * 上海. Otherwise both are joined with a space: 广东/东莞市 gives "广东 东莞市".
         */
        public String getLocationStr(){
            // When both names are null the result is null. If city_name is set but province_name
            // is null, equals fails, and the concatenation yields the text null, a space, then the
            // city.
            if (city_name == null) return province_name;
            if (city_name.equals(province_name)){
                return city_name;
            }else {
                return province_name + " " + city_name;
            }

        }
    }

    public class Certificates {
        public String name;
        public String url;
    }
}
