/*
 * Parsed reply of a company's shop lookup: data.info lists records whose shop_status is read
 * through the getters, which return the fields as parsed with no defaults.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * A company's shop record (shop_status 1: the company has a shop).
 */
public class MallInfoByIdResult extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Callers read shop_status from the entries of this list.
         */
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private int shop_status;

            public int getShop_status() {
                return shop_status;
            }
        }
    }
}
