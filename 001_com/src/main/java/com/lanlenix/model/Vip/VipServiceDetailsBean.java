/*
 * Carries a list of items, each with an integer id, a name and a list of products whose ids and
 * names are both strings.
 */
package com.lanlenix.model.Vip;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class VipServiceDetailsBean extends BaseEntity {

        public List<VipServiceDetailsBeanData>  data;

    public class VipServiceDetailsBeanData{
        public int item_id;
        public String item_name;
        public List<VipServiceDetailsBeanProduct> products;
    }
    public class VipServiceDetailsBeanProduct{
        public String product_id;
        public String product_name;
    }
}
