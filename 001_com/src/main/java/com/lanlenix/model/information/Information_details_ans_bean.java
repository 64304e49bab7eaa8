/*
 * Response model extending BaseEntity whose data holds a list of profile entries, each with an id,
 * name, avatar, good_at, description and the flags is_recommend and allow_ask.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class Information_details_ans_bean extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public List<InfosBean> infos;

        public static class InfosBean {
            public int id;
            public String name;
            public String avatar;
            public String good_at;
            public String description;
            public boolean is_recommend;
            public boolean allow_ask;
        }
    }

}
