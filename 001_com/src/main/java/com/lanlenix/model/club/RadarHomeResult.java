/*
 * Holds radar home counts plus two lists whose element types are reused from RadarListResult and
 * IndustryResult rather than declared here.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class RadarHomeResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int potential_business;
        public int industry_connection_count;
        public int second_connection_count;
        public List<RadarListResult.DataBean.Radar> industry_connection_list;
        public List<IndustryResult.DataBean> attention_industry_list;
    }
}
