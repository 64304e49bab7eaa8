/*
 * Holds the industry list and lets each industry act as a named, selectable item through
 * WvBaseModel, whose getName returns the industry name. The static getIndustryStr joins a list of
 * industries with a divider that the caller chooses.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.other.WvBaseModel;
import com.lanlenix.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 行业列表result
 */
public class IndustryResult extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean implements WvBaseModel, Serializable {

        public int id;
        public String industry_name;

        public char pinyin;

        public int sort;
        public int status;
        public int card_num;
        public int disable;

        public boolean selected;

        /**
         * The only constructor takes an id and a name; the other fields keep their defaults, so
         * selected starts as false.
         */
        public DataBean(int id, String industry_name) {
            this.id = id;
            this.industry_name = industry_name;
        }

        @Override
        public String getName() {
            return industry_name;
        }

        //获取行业
        public static String getIndustryStr(List<DataBean> industry_list, String divider) {
            String industryStr = "";

            if (ListUtils.isEmpty(industry_list)) {
                // Returns a single space, not an empty string, for a null or empty list. For
                // example, names A and B with divider "/" give "A/B".
                industryStr = " ";
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i=0;i<industry_list.size(); i++) {
                    stringBuffer.append(industry_list.get(i).industry_name);
                    if (i != industry_list.size() - 1) {
                        stringBuffer.append(divider);
                    }
                }
                industryStr = stringBuffer.toString();
            }

            return industryStr;
        }
    }

}
