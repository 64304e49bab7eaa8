/*
 * Search response with a message and a data.value list of ValueBean entries giving prices, change,
 * id, name, type and spot_type.
 */
package com.lanlenix.model.Quotation_main;

import android.text.SpannableStringBuilder;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class Quo_search_Bean extends BaseEntity {

    public String message;
    public DataBean data;

    public static class DataBean {
        public List<ValueBean> value;

        public static class ValueBean {


            public double LastPrice;
            public double PreSettlementPrice;
            public double change;

            public String id;
            public String name;
            public String type;
            public String spot_type;
            /**
             * Not filled by this class; callers set it for display.
             */
            public SpannableStringBuilder showName;


        }
    }
}
