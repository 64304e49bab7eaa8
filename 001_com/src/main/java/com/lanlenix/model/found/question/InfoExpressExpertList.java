/*
 * Holds a list of expert profiles. Each has id, name, description, specialty, avatar and flags for
 * recommendation, asking, anonymity and expert status.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * Description:快讯专家列表
 */
public class InfoExpressExpertList extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public List<InfosBean> infos;

        public static class InfosBean {

            public int id;
            public String name;
            public String description;
            public String good_at;
            public String avatar;
            /**
             * All four booleans here default to false when unset.
             */
            public boolean is_recommend;
            public boolean allow_ask;
            public boolean is_anonymous;
            public boolean is_expert;



        }
    }
}
