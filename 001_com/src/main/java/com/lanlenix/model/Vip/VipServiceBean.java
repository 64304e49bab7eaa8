/*
 * Wraps a data block holding a count and a list of VipServiceInfo service entries.
 */
package com.lanlenix.model.Vip;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class VipServiceBean extends BaseEntity {
    public VipServiceBeanData data;

    public class VipServiceBeanData {
        public int count;
        public List<VipServiceInfo> service_list;
    }
}
