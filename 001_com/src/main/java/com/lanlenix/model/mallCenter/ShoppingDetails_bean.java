/*
 * Holds one spot listing's detail as public fields inside data, together with its attribute rows
 * and price applications as arrays. ShoppingDetails_bean_data_pricings is the shared record type:
 * the chengjiao, lv_bottom, maipan and maipan_beanQingqiu wrappers each carry it, alone or as an
 * array, and its toString supplies the text that both maipan wrappers return.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

// 现货数据
public class ShoppingDetails_bean extends BaseEntity {

    /**
     * Null until set; every nested value is reached through it.
     */
    public ShoppingDetails_bean_data data;

    public class ShoppingDetails_bean_data {
        public int id;
        /**
         * 0:出售，1:求购
         */
        public int create_type;
        /**
         * spot：现货
         */
        public String goods_type;
        public int company_id;
        public int product_id;
        public String head;
        public String product_name;
        public String content;
        public String price_unit;
        public double price;
        
        public int price_type;
        /**
         * 有色期货艺字号
         */
        public String instrument_id;
        public String spot_product;
        public String category_name;
        public double quantity;
        public String measure_unit;
        public String delivery_date;
        /**
         * 生效日期
         */
        public long created_time;
        public long updated_time;
        public long invalid_time;
        public int settlement_type;
        public int invoice_date_type;
        /**
         * 令差
         */
        public int pound_diff;

        /**
         * 计价公式
         */
        public String quote_category;
        public double quote_price;
        /**
         * transaction_expense is text, so any amount in it has to be parsed before it can sit
         * beside the numeric quote_price.
         */
        public String transaction_expense;

        /**
         * 交货方式
         */
        public int delivery_type;
        /**
         * 交货地区
         */
        public String location_name;

        public String trader_phone;

        public int pay_type;
        public int status;
        /**
         * 其他信息
         */
        public ShoppingDetails_bean_data_attrs[] attrs;
        /**
         * 该报价参与竞价最大时间，位子订单详情
         */
        public int discuss_max_second;
        /**
         * 点击数
         */
        public int read_num;

        /**
         * 买盘成交记录
         */
        public ShoppingDetails_bean_data_pricings[] pricing_applies;
        public int shop_opened;
        // 交割仓单

        public double warehouse_quantity;
        public String warehouse_quantity_unit;
        public double warehouse_gross_weight;
        public double warehouse_net_weight;
        public String warehouse_weight_unit;

        public String warehouse_abbr;//  仓库
        public String warehouse_receipt_num;               // 仓单号
        public String warehouse_number;

        public String warehouse_product_name;// 品名
        public String warehouse_product_attr;// 属性
        public String warehouse_company_name;// 公司

        /**
         *   "MobileBidDetailUrl": string,                           # 竞价详情H5页地址
         */
        public String m_site_bid_detail_url;
        /**
         * 仓库证书
         */
        public String deliver_cert;

        public String display_title;

        /**
         * 求购数量
         */
        public int pricing_apply_count;

    }

    /**
     * Attribute row whose type and type_info are both text. It is a non-static inner class, so
     * creating one directly needs an outer ShoppingDetails_bean.
     */
    public class ShoppingDetails_bean_data_attrs extends BaseEntity {
        public int id;
        public String name;
        /**
         * 类型 int double Date String  type_info
         */
        public String type;
        /**
         * 1:非必填，2:必填
         */
        public String type_info;
        public String value;

    }

    /**
     * Price application record with buyer, order, price, status and three timestamps; time starts
     * at 0 and no other field here sets it.
     */
    public class ShoppingDetails_bean_data_pricings extends BaseEntity {
        public int id;
        public long buyer_user_id;
        public String buyer_company_head;
        public long order_id;
        public long buyer_company_id;
        public double price;
        public int status;
        public String device_type;
        public long created_time;
        public long invalid_time;
        public long now_time;
        public long time = 0;

        /**
         * Prints id, buyer_user_id, order_id, price, status, created_time, now_time and
         * invalid_time in that order, leaving out the company fields, device_type and time.
         * Example: id 3 and price 59500.0 give ShoppingDetails_bean_data_pricings{id=3, ...,
         * price=59500.0, ...}.
         */
        @Override
        public String toString() {
            return "ShoppingDetails_bean_data_pricings{" +
                    "id=" + id +
                    ", buyer_user_id=" + buyer_user_id +
                    ", order_id=" + order_id +
                    ", price=" + price +
                    ", status=" + status +
                    ", created_time=" + created_time +
                    ", now_time=" + now_time +
                    ", invalid_time=" + invalid_time +
                    '}';
        }
    }

}
