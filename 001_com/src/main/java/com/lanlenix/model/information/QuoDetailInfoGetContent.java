/*
 * Response model extending BaseEntity whose data is a list of entries, each pairing a boxed Long
 * news_id with content text.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class QuoDetailInfoGetContent extends BaseEntity {

    /**
     * data : [{"news_id":164139,"content":"yellow"}]
     */

    public List<Data> data;

    public class Data {

        public Long news_id;
        public String content;
    }
}
