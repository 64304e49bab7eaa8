/*
 * Response entity whose data holds two lists of name-and-id pairs, one for business types and one
 * for company types.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class ChoiceList  extends BaseEntity{

    public DataBean data;

    public static class DataBean {
        public List<Bean> business_type;
        public List<Bean> company_type;

        public static class Bean {
            public String name;
            public int id;
        }
    }
}
