/*
 * Response listing groups, each with its name, group type and a count.
 */
package com.lanlenix.model.card;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class AutoGroupResult extends BaseEntity {


    public List<DataBean> data;

    public static class DataBean {

        public int count;
        public String group;
        public String group_type;

    }
}
