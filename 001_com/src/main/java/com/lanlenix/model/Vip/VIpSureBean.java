/*
 * Wraps a data field holding a single order_number string.
 */
package com.lanlenix.model.Vip;

import com.lanlenix.model.BaseEntity;

public class VIpSureBean extends BaseEntity {

    public VipSureBeanData data;

    public class VipSureBeanData {
        public String order_number;

    }
}
