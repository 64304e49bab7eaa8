package com.lanlenix.model.Vip;

import java.util.List;

/**
 * VipPayInfo takes price from the price_type_list entry that matches, and falls back to price only
 * when none matches.
 */
public class VipServiceInfo {
    public int currency_unit;//币种 1-人民币 2-美元
    public String produce_type;
    public int duration;//服务时长(单位为月)
    public long add_date; //添加时间
    public String admin_email; //管理员账号
    public int has_agreement;   //是否已经签署软著作权
    public String service_description;//服务描述
    public String app_name; //app名称
    public int allow_use_coupon_code;//是否允许使用代金券
    public String soft_patent_content;//软件著作权证书、专利证书（100字以内，非SKU
    public int status; //状态 1-已上线 2-已下线
    public long updated_time;//更新时间
    public int service_id; //服务分类销售的唯一标识
    public int goods_type;  //成品的分类
    public String invoice_info; //发票说明文字(100字以内、非SKU
    public String service_pic;  //服务的图片
    public String service_name; //服务名称
    public double price; //服务价格

    /**
     * Entries are matched by price_type. The first match wins.
     */
    public List<ServiceListData.DataBean.ServiceListBean.Price> price_type_list;
}
