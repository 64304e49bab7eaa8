/*
 * Holds one user's radar statistics; potential_business is a double here, while RadarHomeResult
 * stores a field of the same name as an int.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

public class RadarStatisticsResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int user_id;
        public String real_name;
        public String avatar;
        public String position;
        public String company_name;
        public int once_connection_count;
        public double potential_business;
        public double potential_business_rank;
    }
}
