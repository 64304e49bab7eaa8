/*
 * Maps string keys to a pair of relationship codes, relationship and relationship_him, each
 * defaulting to 0.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.Map;

public class RelationshipsResult extends BaseEntity {

    public Map<String, DataBean> data;

    public static class DataBean {

        public int relationship_him;
        public int relationship;
    }
}
