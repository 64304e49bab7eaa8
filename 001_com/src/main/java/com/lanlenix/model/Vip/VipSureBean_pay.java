/*
 * Wraps a data block of two strings, pay_params and orderstr.
 */
package com.lanlenix.model.Vip;

import com.lanlenix.model.BaseEntity;

public class VipSureBean_pay extends BaseEntity {

    public VipSureBean_pay_data data;

    public class VipSureBean_pay_data {
        public String pay_params;
        public String orderstr;
    }

}
