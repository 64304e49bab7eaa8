/*
 * Holds one resolved location as province and city names together with their int ids.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

public class LocationResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public String province;
        public String city;
        public int province_id;
        public int city_id;
    }
}
