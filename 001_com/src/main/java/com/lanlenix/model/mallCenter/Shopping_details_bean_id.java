/*
 * Holds one product's id, name, category id and spot_product label in data; the category field is
 * named caegory_id as it stands.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

/**
 * 获取产品id数据
 */
public class Shopping_details_bean_id extends BaseEntity {

    public Shopping_details_bean_id_data data;


    public class Shopping_details_bean_id_data {
        /**
         * id : 1
         * name : 电解铜
         * caegory_id : 1
         * spot_product : 华东-有色
         */

        public int id;
        public String name;
        public int caegory_id;
        public String spot_product;
    }
}
