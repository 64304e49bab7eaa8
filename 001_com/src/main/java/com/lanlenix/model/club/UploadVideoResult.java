/*
 * Holds the video and cover URLs as strings, both null until assigned.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

public class UploadVideoResult extends BaseEntity {


    public DataBean data;

    public static class DataBean {

        public String video_cover_url;
        public String video_url;
    }
}
