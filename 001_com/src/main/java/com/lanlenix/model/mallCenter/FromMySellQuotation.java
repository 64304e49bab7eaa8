/*
 * Response carrying one sell quotation as a flat data bean. The bean keeps ids, price, quantities,
 * delivery settings and raw JSON text fields. It has no fields for several sample keys, such as
 * location_id, pay_type and pound_diff.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

public class FromMySellQuotation extends BaseEntity {

    /**
     * data : {"id":427542,"user_id":72,"seller_user_id":143840,"seller_company_id":124,"instrument_id":"8216","location_id":17,"location_name":"\u4e0a\u6d77G\u5e93","price":21330,"price_type":1,"trade_mode":"E","delivery_type":2,"settlement_type":1,"reference_user_ids":[],"reference_company_ids":[],"pay_type":1,"invoice_date_type":1,"create_type":4,"public_type":1,"pound_diff":1,"stock_quantity":10,"moq":1,"valid_period":"4","promotion":0,"product_attr_json":"[{\"name\":\"Nb\",\"value\":\"1500\"},{\"name\":\"Nt\",\"value\":\"0\"},{\"name\":\"Ta\",\"value\":\"0\"},{\"name\":\"Hf\",\"value\":\"200\"},{\"name\":\"Zr\",\"value\":\"0\"},{\"name\":\"Sn\",\"value\":\"0\"},{\"name\":\"W\",\"value\":\"0\"},{\"name\":\"Ti\",\"value\":\"0\"},{\"name\":\"Se\",\"value\":\"0\"},{\"name\":\"Re\",\"value\":\"0\"},{\"name\":\"C\",\"value\":\"0.020\"}]","other_attr_json":"[]","category_id":64,"delivery_date":"set_date","delivery_date_custom":"2019-11-23","company_display":2,"pic_json":""}
     */

    public DataBean data;

    /**
     * Static nested class, so it can be created without a FromMySellQuotation instance.
     */
    public static class DataBean {
        /**
         * id : 427542
         * user_id : 72
         * seller_user_id : 143840
         * seller_company_id : 124
         * instrument_id : 8216
         * location_id : 17
         * location_name : 上海G库
         * price : 21330
         * price_type : 1
         * trade_mode : E
         * delivery_type : 2
         * settlement_type : 1
         * reference_user_ids : []
         * reference_company_ids : []
         * pay_type : 1
         * invoice_date_type : 1
         * create_type : 4
         * public_type : 1
         * pound_diff : 1
         * stock_quantity : 10
         * moq : 1
         * valid_period : 4
         * promotion : 0
         * product_attr_json : [{"name":"Nb","value":"1500"},{"name":"Nt","value":"0"},{"name":"Ta","value":"0"},{"name":"Hf","value":"200"},{"name":"Zr","value":"0"},{"name":"Sn","value":"0"},{"name":"W","value":"0"},{"name":"Ti","value":"0"},{"name":"Se","value":"0"},{"name":"Re","value":"0"},{"name":"C","value":"0.020"}]
         * other_attr_json : []
         * category_id : 64
         * delivery_date : set_date
         * delivery_date_custom : 2019-11-23
         * company_display : 2
         * pic_json :
         */

        public int category_id;
        public int company_display;
        public int create_type;
        public int delivery_type;
        public int promotion;
        public int public_type;
        public int seller_company_id;
        public int seller_user_id;
        public int stock_quantity;
        public int user_id;
        /**
         * Held as int, so only whole prices fit; the sample price 21330 is whole.
         */
        public int price;
        public int moq;
        public String other_attr_json;
        public String delivery_date;
        public String delivery_date_custom;
        public String instrument_id;
        public String location_name;
        public String pic_json;
        /**
         * Held as a String, though the sample shows the number 1, so comparisons must be made
         * against text such as "1".
         */
        public String price_type;
        /**
         * Holds a JSON array as raw text; in the sample it is a list of name/value objects. It is
         * not parsed here, so callers decode it themselves. other_attr_json and pic_json are
         * likewise raw strings.
         */
        public String product_attr_json;
        public String trade_mode;
        /**
         * Also a String here, while the sample shows the number 4.
         */
        public String valid_period;
    }
}
