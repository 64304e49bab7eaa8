/*
 * Extends BaseEntity with a nested data holding the created bill's number and id.
 */
package com.lanlenix.model.spot;

import com.lanlenix.model.BaseEntity;

public class CreateBillResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String bill_no;
        public long bill_id;
    }
}
