/*
 * Parsed page of a shop's albums: each album has a name and a list of photos, each photo only a
 * url, all read through getters.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * One page of a shop's photo albums.
 */
public class ShopsLookResult extends BaseEntity {
    private List<ShopsLook> data;

    public List<ShopsLook> getData() {
        return data;
    }

    /**
     * One album; photos may be absent as parsed, so callers get whatever list the reply held.
     */
    public static class ShopsLook {
        private String name;
        private List<PhotosBean> photos;

        public String getName() {
            return name;
        }

        public List<PhotosBean> getPhotos() {
            return photos;
        }

        public static class PhotosBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
