/*
 * Response holding a list of metal entries on top of the BaseEntity fields. Each entry carries
 * names, an abbreviation, related text and id fields, and an integer has_user flag.
 */
package com.lanlenix.model.app;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class MetalsMappingResult extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

        public String abbr;
        public String club;
        public String eng_name;
        public String eng_name_front;
        public int has_user;
        public String hq;
        public String name;
        public String news;
        public String news_expert_id;
        public String smm_index_id;
        public String spot;
    }
}
