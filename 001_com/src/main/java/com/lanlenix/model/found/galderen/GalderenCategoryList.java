/*
 * Carries the category reply as a list of levels, each a list of entries with an id, a name and a
 * parent_id; callers reach it through getData().getInfos().
 */
package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/** The trade-talk categories: one list per level (index 0 the top level). */
public class GalderenCategoryList extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<List<InfosBean>> infos;

        public List<List<InfosBean>> getInfos() {
            return infos;
        }

        /**
         * Only the entry type is Serializable, so single categories can pass through Java
         * serialization, but the whole reply cannot.
         */
        public static class InfosBean implements Serializable {
            private int id;
            private String name;
            private int parent_id;

            public int getId() { return id; }
            public String getName() { return name; }
            public int getParent_id() { return parent_id; }
        }
    }
}
