/*
 * Wraps a response whose data holds two separate CardGroupBean lists, default_groups and
 * user_groups, and nothing here merges them.
 */
package com.lanlenix.model.card.group;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class CardGroupListBean extends BaseEntity {

    public CardGroupListBeanData data;


    public static class CardGroupListBeanData {

        public List<CardGroupBean> default_groups;
        public List<CardGroupBean> user_groups;

    }
}
