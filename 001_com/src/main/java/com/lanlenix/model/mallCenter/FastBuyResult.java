/*
 * Response whose data carries the id of the created order, held as a long.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

public class FastBuyResult extends BaseEntity {

    /**
     * data : {"order_id":3232933}
     */

    public DataBean data;


    public class DataBean {
        /**
         * order_id : 3232933
         */

        public long order_id;
    }
}
