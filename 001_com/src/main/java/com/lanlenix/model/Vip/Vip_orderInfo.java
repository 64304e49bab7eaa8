package com.lanlenix.model.Vip;

/**
 * VipPayInfo parses service_id and product_context with Integer.parseInt, so whichever one it
 * reads must hold integer text.
 */
public class Vip_orderInfo {
    //id	int	是
    public int id;
    //order_number	string	是	订单编号
    public String order_number;
    //user_id	int	是	用户 ID.
    public int user_id;
    //product_name	string	是	产品名称.
    public String product_name;
    //product_context	string	是	产品内容(内容和产品数量 描述)
    public String product_context;
    //price	double	是	价格
    public double price;
    //price_type	int	是	1- 月付 2-季付 3-半年付 4-年付
    public int price_type;
    //order_status	int	是	1- 待付款 2-代审批 3- 已付款 4-已取消 5-审批失败
    public int order_status;
    //coupon_price	double	是	优惠金额( 代金券)
    public double coupon_price;
    //has_ecoupon int 是	是否使用电子券
    public int has_ecoupon;
    //ecoupon_price Double 是	电子券金额
    public double ecoupon_price;
    //origin_price double 是	原价
    public double origin_price;
    //pay_type	String	是	支付的方式, 1- 微信 2-支付宝
    public String pay_type;
    //pay_number	string	是	支付流水号
    public String pay_number;
    //payment_certificate String 是	支付截图
    public String payment_certificate;
    //pay_date	string 是	支付时间
    public String pay_date;
    //pay_accept_time	long 是
    public long pay_accept_time;
    //invoice_status	int 是	1- 异常 2-正常
    public int invoice_status;
    //has_invoice	int 是	1-申请 2-开票
    public int has_invoice;
    //order_date	String 是	订单时间
    public String order_date;

    public String admin_email;
    public String app_name;
    public int allow_use_coupon_code;
    public int currency_unit;
    public int goods_type;
    public int is_plan;

    public String gift_info;
    public double sales_strategy_benefit;
    public String user_name;

    /**
     * When this is empty, VipPayInfo falls back to product_context for the id.
     */
    public String service_id;
    public int quantity;
    public double unit_price;
    public String service_pic;
    public String service_description;
    public String serve_start_time;
    public String serve_end_time;
    public String pay_identify_number;//支付凭证
    public String payment_certificate_no;
    public String pay_voucher_number;
    public long expire_second;
    public String client_source;//客户端来源
    public String weixin_trade_type;
    public String service_name;

    // 以下内容是 invioce 的
    public int is_show;
    public String contact_info;
    public String contact_phone;    // 联系电话
    public String invoice_account_bank; // 开户银行
    public String invoice_bank_account; // 银行账号
    public String invoice_addr; // 开票详细地址
    public String invoice_title;    // 发票的抬头

    public String taxpayer_id;  // 纳税人识别号

    public float invoice_price; // 发票
    public String invoice_phone;    // 电话
    public long invoice_date; // 开票日期
    public String invoice_info; // 如果是电票邮箱。
    /**
     * A String here, while OrderInvoiceData keeps invoice_type as an int.
     */
    public String invoice_type;
    public String post_addr;

    public String plan_id;
    /**
     * VipPayInfo only checks whether this is empty.
     */
    public String soft_patent_agreement;
    public String soft_patent_content;
    public String custom_field;

}
