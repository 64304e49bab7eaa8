/*
 * Holds the hot search strings under data.hotest.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * Description:热门搜索
 */
public class HotSearchList extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        /**
         * Null until assigned.
         */
        public List<String> hotest;



    }
}
