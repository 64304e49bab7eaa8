/*
 * Holds a list of sell quotations, each a flat record of pricing, delivery, location, display and
 * warehouse-receipt fields plus three attribute lists. Attrs is declared here and reused by
 * OrderList, while product_attrs and other_attrs reuse the MallSellquotationDetail attribute bean.
 * The only behaviour is SellQuotation.toString, which renders a subset of the fields as text.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class SellQuotationList extends BaseEntity {

	/**
	 * Null until assigned, so any iteration must guard against it.
	 */
	public List<SellQuotation> data;

	public class SellQuotation implements Serializable {

        public int id;
        public int user_id;
        public int company_id;
        public int create_type;
        public int region_id;
        /**出售交易大厅地点*/
        public String region_name;
        public int brand_id;
        public String brand_name;
        public int category_id;
        public String category_name;

        /**
         * Pricing is kept as raw text, not as a parsed structure.
         */
        public String pricings;

        public int product_id;
        public String product_name;
        
        public String head;
        
        public int display_type;
        public double quantity;
        public String measure_unit;
        public double price;
        /**
         * The price type is held as text; this class has no int price_type field of the kind
         * OrderList.Order uses.
         */
        public String price_type_v3;

        public String price_unit;
        public String instrument_id;
        /**0-自提 1-提货 2-交货*/
        public int delivery_type; //  0-自提 1-提货 2-交货
        public int location_id;
        public String location_name;
        public int location_region_id;
        public String location_region_name;
        public int pound_diff;
        public String content;
        public int invoice_date_type;
        public int settlement_type;
        public String delivery_date;
        /**
         * delivery_date, delivery_date_v3 and delivery_date_custom are separate strings, and
         * nothing here keeps them consistent with each other.
         */
        public String delivery_date_v3;
        public String delivery_date_custom;
        public double min_order_quantity;
        public int pay_type;

        public int status;
        public int read_num;
        public long created_time;
        public long updated_time;
        public long invalid_time;
        public int refresh_left;

        public String goods_type;
        public String valid_period;

        /**
         * attrs uses the nested Attrs type, while product_attrs and other_attrs use the
         * MallSellquotationDetail bean, so the two kinds of list cannot be mixed without
         * conversion.
         */
        public List<Attrs> attrs;
        public List<MallSellquotationDetail.DataBean.ProductAttrsBean> product_attrs;
        public List<MallSellquotationDetail.DataBean.ProductAttrsBean> other_attrs;

        public String display_mode;
        public String display_title;
        public int has_pic;
        public String pic_set;
        public int public_type;
        public int company_display;
        public String spot_product;
        public String cause;
        public String instrument_id_cn;

        public String device_type;//设备类型状态, web--详情页, mweb--m站详情页
        public String quote_category;//报价分类

        //智仓拍使用
        public double quote_price;     // 一口价
        public int promotion;             // 是否交割仓

        public String warehouse_number;           // 仓单编号
        public String warehouse_product_name;     // 品名
        public String warehouse_product_attr;     // 属性
        public double warehouse_net_weight;    // 重量
        public String warehouse_receipt_num;      // 仓单号
        public String warehouse_abbr;             // 仓库
        public String warehouse_weight_unit;      // 重量块

        public String trade_mode;//交易大厅-交易方式：spot:现货；bchain:智仓拍
        
        public int shop_opened; //  店铺开关 开状态 1; 关状态 0 

        /**
         * One attribute row with every part except id held as text, so value must be parsed by
         * callers. It also serves as the element type of OrderList.Order.attrs.
         */
        public class Attrs implements Serializable {
            public int	id;
            public String name;
            public String type;
            public String type_info;
            public String value;
        }

        /**
         * Builds text from a subset of fields. Category, pricings, price_type_v3, the other
         * delivery dates, display, warehouse and the product_attrs and other_attrs lists are left
         * out. The display_type value is labelled disply_type, and status is wrapped in quotes
         * even though it is an int, so text readers must expect those forms. attrs prints through
         * List.toString, and Attrs has no toString of its own, so each row shows in the default
         * Object form; a null list prints as null. Example: id 5 gives text that begins
         * SellQuotation{id=5, user_id=...
         */
        @Override
        public String toString() {
            return "SellQuotation{" +
                    "id=" + id +
                    ", user_id=" + user_id +
                    ", company_id=" + company_id +
                    ", create_type=" + create_type +
                    ", region_id=" + region_id +
                    ", region_name='" + region_name + '\'' +
                    ", brand_id=" + brand_id +
                    ", brand_name='" + brand_name + '\'' +
                    ", product_id=" + product_id +
                    ", product_name='" + product_name + '\'' +
                    ", head='" + head + '\'' +
                    ", disply_type=" + display_type +
                    ", quantity=" + quantity +
                    ", measure_unit='" + measure_unit + '\'' +
                    ", price=" + price +
                    ", price_unit='" + price_unit + '\'' +
                    ", instrument_id='" + instrument_id + '\'' +
                    ", delivery_type=" + delivery_type +
                    ", location_id=" + location_id +
                    ", location_name='" + location_name + '\'' +
                    ", location_region_name='" + location_region_name + '\'' +
                    ", pound_diff=" + pound_diff +
                    ", content='" + content + '\'' +
                    ", invoice_date_type=" + invoice_date_type +
                    ", settlement_type=" + settlement_type +
                    ", delivery_date='" + delivery_date + '\'' +
                    ", pay_type=" + pay_type +
                    ", read_num=" + read_num +
                    ", status='" + status + '\'' +
                    ", created_time=" + created_time +
                    ", updated_time=" + updated_time +
                    ", invalid_time=" + invalid_time +
                    ", attrs=" + attrs +
                    '}';
        }
    }

}
