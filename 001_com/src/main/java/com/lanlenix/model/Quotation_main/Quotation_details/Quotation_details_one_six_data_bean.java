/*
 * Holds spot price rows, each with a long product id, high, low, average and change figures, a
 * renew date and a PriceDetail array whose entries repeat those figures with their own RenewDate
 * and RennewTime; no parsing is defined here.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

public class Quotation_details_one_six_data_bean extends BaseEntity {

    public Quotation_details_one_six_data_bean_data[] Data;

    public class Quotation_details_one_data_bean_PriceDetail {
        public double Highs;
        public double Low;
        public double Average;
        public double VchangeRate;
        public double Vchange;
        public double PremiumID;
        public String RenewDate;
        public String  RennewTime;
    }

    public class Quotation_details_one_six_data_bean_data {
        public long ProductID;
        public double Highs;
        public double Low;
        public double Average;
        public double VchangeRate;
        public double Vchange;
        public double PremiumID;
        public String RenewDate;
        public Quotation_details_one_data_bean_PriceDetail[] PriceDetail;
    }


}
