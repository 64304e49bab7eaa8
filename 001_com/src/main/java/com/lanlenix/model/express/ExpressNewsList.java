/*
 * Holds a list of entries under data, each with an id, a short name, a full name and a selection
 * flag.
 */
package com.lanlenix.model.express;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 新快讯列表
 */
public class ExpressNewsList extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String name;
        public String full_name;
        public boolean isSelected;
    }
}
