/*
 * Holds one order's details as a plain data holder with no logic: the outer object's data field
 * carries a single Order, each Order carries its payment stages as a list of PayBean, and each
 * PayBean carries its own list of PayTime entries. Every field is public and filled from outside.
 * Order, PayBean and PayTime are non-static inner classes, so creating one with new needs an
 * enclosing instance.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class OrderList extends BaseEntity {
	
	/**
	 * The single order payload; as a reference field it stays null until assigned, so readers must
	 * check it before use.
	 */
	public Order data;
	
	public class Order implements Serializable {
		/**
		 * Known values for goods_type, which is a plain String, so a value other than these two is
		 * not rejected here.
		 */
		public static final String GOODS_TYPE_SPOT = "spot";
		public static final String GOODS_TYPE_BCHAIN = "bchain";
		// 订单详情公共字段
        public int id;
        public int buyer_user_id;
        public String buyer_user_name;
        public int buyer_company_id;
        public String buyer_head;
        public String buyer_user_contact;
        public int seller_user_id;
        public String seller_user_name;
        
		public int seller_company_id;
		public String seller_head;
		public String seller_user_contact;
		public int seller_shop_opened;
		public int bid_id; // 竞价订单
		public float bid_price;
		public int bid_type;
		public int product_id; // 现货订单
		public long cancel_time;
		public int location_id;
		public String location_name;
		public String location_region_name;
		public String brand_name;
		public int brand_id;
		public String deliver_cert;
		public String goods_type;
        public String display_title;	
		public String region_name;
		public int region_id;
        public int pound_diff;
        public int secure_buy;
        public double price;
        public String price_unit;
        public String measure_unit;
        public int invoice_date_type;
        public int settlement_type;
        public String delivery_date;
		public long updated_time;
		public long created_time;
        public int status;
        public String show_status;
		/**
		 * Payment stages of the order; null until set, and each entry brings its own status and
		 * timeline.
		 */
		public List<PayBean> pays;
        public String deposit_payment_time_str;
		public int pay_type;
		public int disply_type; // 买的时候显示还是壹币  0 - 壹币 1 - 买
		public int delivery_type;
		public String instrument_id;
		public String number;
		public int category_id;
		public int price_type;
		public String product_name;
		public String content;
		public String trader_phone;
		public String pic_set;
		public int order_type;

		public double quantity;

		public double deposit_ratio;	// 保证金比率
		public long deposit_pay_stop_at; // 保证金缴纳截止日期

		public String delivery_date_custom;
		public String cancel_time_str;
		public String transaction_expense;// 中标服务费显示 String类型返回过来了
        public String wait_pay_time_str;	// 待支付时间
        public String deal_done_time_str; // 成交时间
        public String pay_done_time_str; // 支付时间
        public String wait_recv_time_str; // 待收货时间
        public String recv_ok_time_str; // 交易完成时间
        public String final_payment_time_str; // 余款支付时间


		// 交割仓单信息
		public int warehouse_quantity;
        public String warehouse_quantity_unit;
        public double warehouse_gross_weight;
        public double warehouse_net_weight;
        public String warehouse_weight_unit;
        public String warehouse_abbr;
        public String warehouse_receipt_num;
        public String warehouse_number;

        public String admin_email;
        public String alter_admin_email;

        /**
         * attrs reuses the quotation's Attrs type and other_attrs reuses the product-attribute
         * bean from MallSellquotationDetail, so changing either class changes the shape of an
         * order too.
         */
        public List<SellQuotationList.SellQuotation.Attrs> attrs;

        public List<MallSellquotationDetail.DataBean.ProductAttrsBean> other_attrs;


        public String warehouse_product_name;
        public String warehouse_product_attr;
        public String warehouse_company_name;

	}

	/**
	 * One labelled entry in a payment stage's timeline: time_title names it and time_str holds its
	 * time as text rather than a timestamp.
	 */
	public class PayTime implements Serializable {
		public String time_str;
		public String time_title;
	}

    /**
     * One payment stage. due_time is a long timestamp while pay_time holds text entries, and the
     * explicit no-argument constructor is the only one declared.
     */
    public class PayBean implements Serializable {
        public int id;
        public String type_str;
        public int pay_type;
        public int status;
        public long due_time;
        public String show_status;
		public List<PayTime> pay_time;
		public PayBean() {}
	}
}
