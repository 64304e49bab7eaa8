/*
 * Carries a list of quote rows, each pairing a contract_id string with a buy price and volume and
 * a sell price and volume, all as doubles.
 */
package com.lanlenix.model.Quotation_main.cus;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class CusListData extends BaseEntity {


    public List<DataBean> data;

    public static class DataBean {
        /**
         * buy : 198.0
         * buy_vol : 0.0
         * contract_id : 420315
         * sell : 0.0
         * sell_vol : 0.0
         */

        public double buy;
        public double buy_vol;
        public String contract_id;
        public double sell;
        public double sell_vol;

    }
}
