/*
 * Holds one page of user search results. SubAnsInfoBean's constructor copies each entry's fields
 * one by one.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * Description:搜索专家
 */
public class QuesSearchUserList extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        /**
         * has_more and offset carry the paging position for a following page.
         */
        public boolean has_more;
        public String offset;
        public List<InfosBean> infos;

        public static class InfosBean {
            public int id;
            public String name;
            public String description;
            public String avatar;
            public boolean is_recommend;
            public boolean allow_ask;


        }
    }
}
