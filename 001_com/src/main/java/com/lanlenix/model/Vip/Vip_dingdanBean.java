/*
 * Wraps a data block holding a count and a list of Vip_orderInfo order records.
 */
package com.lanlenix.model.Vip;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class Vip_dingdanBean extends BaseEntity {

    public Vip_dingdanBeanData data;

    public class Vip_dingdanBeanData {
        public int count;

        public List<Vip_orderInfo> order_list;
    }
}
