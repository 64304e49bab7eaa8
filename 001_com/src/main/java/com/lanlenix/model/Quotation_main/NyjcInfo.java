/*
 * Nested response model: data is a list of DataBean entries, each with metal and name plus an
 * InfoBean that holds a count and the nyjc_items list. Each item has one instr_a and a list of
 * compares, and each compare pairs an instr_b with a final_instr.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class NyjcInfo extends BaseEntity {

    public List<DataBean> data;


    public static class DataBean {
        public String metal;
        public InfoBean info;
        public String name;

        public static class InfoBean {

            public int count;
            public List<NyjcItemsBean> nyjc_items;

            public static class NyjcItemsBean {

                public String instr_a;
                public List<ComparesBean> compares;

                public static class ComparesBean {

                    public String instr_b;

                    public String final_instr;
                }
            }
        }
    }
}
