/*
 * Gathers price, service identity, quantity, price type, data type and invoice and coupon settings
 * into one Serializable object, with one constructor per source: a recommended plan, raw values,
 * an order record, a service-list entry, an opened-service item, or a service info plus a chosen
 * price type. Each constructor copies only what its source offers, and the rest keep their
 * defaults. The order, service-list, opened-service and service-info constructors return early on
 * a null source, leaving every field at its default.
 */
package com.lanlenix.model.Vip;

import com.lanlenix.mine.activity.OpenedServiceActivity;
import com.lanlenix.model.information.RecommandPlanListResult;

import java.io.Serializable;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class VipPayInfo implements Serializable {
    public int service_id;
    public String planId = "";
    public String service_name;
    public String service_description;
    public double price;
    public double coupon_price = 0;
    public int quantity;
    public int price_type;

    /**
     * Only the order constructor sets isOld to true, paired with level 1 for product_context "4"
     * or level 2 for "10"; elsewhere isOld is false and level is 0.
     */
    public boolean isOld;
    public int level;
    /**
     * Stays TYPE_HIS unless the plan, service-list or order constructor (for product_context "4"
     * or "10") sets it.
     */
    public int dataType = TYPE_HIS;

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_HIS = 0;
    public static final int TYPE_ZHUANTI = 1;
    public static final int TYPE_ZIXUN = 2;
    public static final int TYPE_CHOICE = 3;

    /** 是否已经签署软著作权  */
    public int has_agreement;
    /**
     * 发票说明文字(100字以内、非SKU)
     */
    public String invoice_info;
    /**
     * 软件著作权证书、专利证书（100字以内，非SKU)
     */
    public String soft_patent_content;

    /** 是否允许使用代金券  */
    public int allow_use_coupon_code;

    public String sales_strategy_introduce;
    public List<ServiceListData.DataBean.ServiceStrategy> service_strategy;
    public int sales_strategy_type;

    public List<ServiceListData.DataBean.ServiceGift> gifts;

    /**
     * Builds from a recommended plan: plan_id becomes the string planId, dataType becomes
     * TYPE_ZHUANTI, quantity is 1 and price_type 0, while service_id stays 0.
     */
    public VipPayInfo(RecommandPlanListResult.DataBean.PlanListBean bean) {
        price = bean.plan_price;
        service_name = bean.plan_name;
        service_description = bean.plan_describe;
        planId = String.valueOf(bean.plan_id);
        dataType = TYPE_ZHUANTI;
        quantity = 1;
        price_type = 0;
        invoice_info = bean.invoice_info;
        soft_patent_content = bean.soft_patent_content;
        allow_use_coupon_code = bean.allow_use_coupon_code;
    }

    /**
     * Sets only the five given fields, so quantity stays 0 and dataType stays TYPE_HIS.
     */
    public VipPayInfo(int service_id, String service_name, int price_type, double price, int allow) {
        this.service_id = service_id;
        this.service_name = service_name;
        this.price_type = price_type;
        this.price = price;
        this.allow_use_coupon_code = allow;
    }

    public VipPayInfo(Vip_orderInfo info) {
        if (info == null) {
            return;
        }
        price = info.price;
        service_name = info.service_name;
        // Falls back to product_name when the order has no service_name.
        if (StringUtils.isEmpty(service_name)) {
            service_name = info.product_name;
        }
        service_description = info.service_description;
        // Prefers the order's service_id string, then product_context, then 0. For example, an
        // empty service_id with product_context "4" gives 4. Integer.parseInt throws
        // NumberFormatException if the chosen string is not an integer.
        service_id = StringUtils.isEmpty(info.service_id) ? (StringUtils.isNotEmpty(info.product_context) ? Integer.parseInt(info.product_context) : 0) : Integer.parseInt(info.service_id);
        quantity = info.quantity;
        planId = info.plan_id ;
        price_type = info.price_type;

        // Reset first, so any product_context other than "4" or "10" leaves isOld false and level
        // 0.
        isOld = false;
        level = 0;
        // Both "4" and "10" type the order as TYPE_ZIXUN; any other value keeps TYPE_HIS.
        if (StringUtils.isNotEmpty(info.product_context)) {
            if ("4".equals(info.product_context)) {
                isOld = true;
                level = 1;
                dataType = TYPE_ZIXUN;
            }
            if ("10".equals(info.product_context)) {
                isOld = true;
                level = 2;
                dataType = TYPE_ZIXUN;
            }
        }
        // An empty soft_patent_agreement gives 0; any other value gives 1.
        has_agreement = StringUtils.isEmpty(info.soft_patent_agreement) ? 0 : 1;
        invoice_info = info.invoice_info;
        soft_patent_content = info.soft_patent_content;
        this.allow_use_coupon_code = info.allow_use_coupon_code;
    }

    public VipPayInfo(ServiceListData.DataBean.ServiceListBean listBean, double price, int index) {
        this(listBean, price, index, TYPE_ZHUANTI);
    }

    /**
     * The index argument is stored as price_type, and the price is taken as given rather than from
     * the entry.
     */
    public VipPayInfo(ServiceListData.DataBean.ServiceListBean listBean, double price, int index, int dataType) {
        if (listBean == null) {
            return;
        }
        this.price = price;
        price_type = index;
        service_name = listBean.service_name;
        service_description = listBean.service_description;
        service_id = listBean.service_id;
        quantity = 1;
        isOld = false;
        level = 0;
        this.dataType = dataType;
        has_agreement = listBean.has_agreement;
        invoice_info = listBean.invoice_info;
        soft_patent_content = listBean.soft_patent_content;
        this.allow_use_coupon_code = listBean.allow_use_coupon_code;
    }

    /**
     * Takes price and price type straight from the item; dataType stays TYPE_HIS.
     */
    public VipPayInfo(OpenedServiceActivity.ServiceItem data) {
        if (null == data) return;
        service_name = data.serviceName;
        service_id = data.serviceId;
        // The opened-services list builds its items without a description; the pay screen shows
        // the service's own once it has loaded it.
        service_description = StringUtils.nullToEmpty(data.description);
        price = data.price;
        quantity = 1;
        price_type = data.priceType;
        isOld = false;
        level = 0;
        has_agreement = data.hasAgreement;
        invoice_info = data.invoiceInfo;
        soft_patent_content = data.softPatentContent;
        allow_use_coupon_code = data.allowUseCouponCode;
    }

    /**
     * Price starts at info.price and is replaced, along with gifts, by the first price_type_list
     * entry whose price_type equals index. For example, index 2 with entries of types 1 and 2
     * takes the second entry's price. With no match, the base price stays and gifts stays null.
     */
    public VipPayInfo(VipServiceInfo info, int index) {
        if (null != info) {
            price = info.price;
            if (null != info.price_type_list) {
                for (int i = 0; i < info.price_type_list.size(); i++) {
                    if (info.price_type_list.get(i).price_type == index) {
                        price = info.price_type_list.get(i).price;
                        gifts = info.price_type_list.get(i).gifts;
                        // Stops at the first match, so a later entry with the same price_type is
                        // ignored.
                        break;
                    }
                }
            }

            service_name = info.service_name;
            service_description = info.service_description;
            service_id = info.service_id;
            isOld = false;
            level = 0;
            quantity = 1;
            allow_use_coupon_code = info.allow_use_coupon_code;
            // Index is kept as price_type whether or not a matching entry was found.
            price_type = index;
            has_agreement = info.has_agreement;
            invoice_info = info.invoice_info;
            soft_patent_content = info.soft_patent_content;
        }
    }
}
