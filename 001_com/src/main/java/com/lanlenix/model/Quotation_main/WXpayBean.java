/*
 * Response bean nesting payment parameters. data holds weixin_pay_info, which has app id, package,
 * partner id, prepay id, nonce and signature strings plus an int timestamp.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

public class WXpayBean extends BaseEntity {

    public WXpayBeanData data;

    public class WXpayBeanData {
        public WXpayBeanInfo weixin_pay_info;
    }

    public class WXpayBeanInfo {
        public String appid;
        public int timestamp;
        public String packagestr;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String signstr;
    }
}
