/*
 * Carries a list of entries, each pairing a renew_date string with a float pre_settlement.
 */
package com.lanlenix.model.Quotation_main.cus;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class CusSettlementHistory extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

        public String renew_date;
        public float pre_settlement;

    }
}
