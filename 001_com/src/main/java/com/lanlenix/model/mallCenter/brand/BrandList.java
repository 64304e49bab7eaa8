/*
 * Parsed page of brand hall shops: data.infos lists shops, each with the company id, name and logo
 * url, read only through getters.
 */
package com.lanlenix.model.mallCenter.brand;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * One page of the brand hall's shops.
 */
public class BrandList extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfosBean> infos;

        public List<InfosBean> getInfos() {
            return infos;
        }

        /**
         * One shop of the page; company_id identifies the company whose shop it is.
         */
        public static class InfosBean {
            private int company_id;
            private String name;
            private String logo_url;

            public int getCompany_id() {
                return company_id;
            }

            public String getName() {
                return name;
            }

            public String getLogo_url() {
                return logo_url;
            }
        }
    }
}
