/*
 * Holds spot premium data grouped by PremiumID and renew date, each group carrying a PriceDetail
 * array of readings with high, low, average and change figures and a renew time. It defines no
 * parsing; toString reports Code, Message and Data.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

import java.util.Arrays;

/**
 * title:现货 必读价
 */

public class Quotation_details_one_two_bean_fold extends BaseEntity {

    public Qd_one_two_data[] Data;


    public Quotation_details_one_two_bean_fold() {

    }

    @Override
    public String toString() {
        return "Quotation_details_one_two_bean{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Data=" + Arrays.toString(Data) +
                '}';
    }

    public class Qd_one_two_data {
        public float PremiumID;
        public String RenewDate;
        public Qd_one_two_data_fold[] PriceDetail;

    }

    public class Qd_one_two_data_fold {
        public float Highs;
        public float Low;
        public float Average;
        public float VchangeRate;
        public float Vchange;
        public String RenewTime;
    }
}
