/*
 * Holds a tree of categories: each ChildrenListBean can hold a children_list of the same type, so
 * code that reads it must recurse and handle a missing list at the leaves.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class CategoryListResult extends BaseEntity
{
    public List<ChildrenListBean> data;
    public static class ChildrenListBean
    {
        public int id;
        public String create_admin;
        public String img_url;
        public String name_cn;
        public String update_admin;
        public int status;
        public int level;
        public int post_num;
        public int is_disabled;
        public int sort;
        public int type;
        public int industry_id;
        public int is_recommend;
        public int parent_id;
        public String children_ids;
        /**
         * Self-referencing list with no depth limit in this type; it stays null unless it is
         * assigned, so check before iterating.
         */
        public List<ChildrenListBean> children_list;
    }
}
