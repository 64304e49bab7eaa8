package com.lanlenix.model.Vip;

import com.lanlenix.model.BaseEntity;

public class Vip_dingdanDetailsBean extends BaseEntity {

    public Vip_dingdanDetailsBeanData data;

    /**
     * A non-static inner class, so an instance needs an enclosing Vip_dingdanDetailsBean.
     */
    public class Vip_dingdanDetailsBeanData {
        public Vip_orderInfo order_info;
    }
}
