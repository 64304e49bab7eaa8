/*
 * Holds a list of brief user profiles: name, company, position, avatar and user_id, with no paging
 * fields.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class SimpleUserInfoResult extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String company_name;
        public String position;
        public String avatar;
        public int user_id;
    }
}
