/*
 * Holds a two-level location list: provinces, each with a city_list of cities. Both levels inherit
 * IdNameBean's fields, and cities add parent_id.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.my.IdNameBean;

import java.util.List;

public class LocationListResult extends BaseEntity {
    public List<ProvinceListBean> data;

    public static class ProvinceListBean extends IdNameBean {

        public List<CityListBean> city_list;

        public static class CityListBean extends IdNameBean {
            public int parent_id;
        }
    }
}
