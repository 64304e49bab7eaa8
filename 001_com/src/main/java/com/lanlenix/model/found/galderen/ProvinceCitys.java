/*
 * Carries the province tree: data.infos lists the top entries, and each InfosBean holds its own
 * children as InfosBean, so provinces and cities share one type.
 */
package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/** The provinces with their cities, for a post's place. */
public class ProvinceCitys extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfosBean> infos;

        public List<InfosBean> getInfos() {
            return infos;
        }

        public static class InfosBean {
            private int id;
            private String name;
            /**
             * The type is recursive, so nothing stops a city from having children; walk the tree
             * without assuming exactly two levels.
             */
            private List<InfosBean> children;

            public int getId() { return id; }
            public String getName() { return name; }
            public List<InfosBean> getChildren() { return children; }
        }
    }
}
