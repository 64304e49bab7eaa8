/*
 * Holds an upload token with its key, url and domain strings, all null until assigned.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

public class UploadTokenResult extends BaseEntity {


    public DataBean data;

    public static class DataBean {
        public String token;
        public String key;
        public String url;
        public String domain;
    }
}
