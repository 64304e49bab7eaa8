/*
 * Parsed head of the brand hall: data holds a banner list and a list of recommended shops, both
 * read through getters with no defaults.
 */
package com.lanlenix.model.mallCenter.brand;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * The brand hall's head: banners and recommended shops.
 */
public class BrandTopList extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannersBean> banners;
        private List<RecommendBean> recommend;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        /**
         * A banner: its id, name, picture url and the link url it opens.
         */
        public static class BannersBean {
            private long id;
            private String name;
            private String pic_url;
            private String link_url;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getLink_url() {
                return link_url;
            }
        }

        /**
         * Adds nothing, so recommended shops parse with the same id, name, picture and link fields
         * as banners.
         */
        public static class RecommendBean extends BannersBean {
        }
    }
}
