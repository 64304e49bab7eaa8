/*
 * Response model extending BaseEntity whose data is a list of entries, each with an id, name,
 * description, sort_score, picture and link fields.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class Information_avderBean extends BaseEntity {


    /**
     * id : 1
     * name : 通用news广告
     * description :
     * sort_score : 0
     * created_date: gds
     */
    public List<Information_avderBeanData> data;

    /**
     * A non-static inner class, so code that builds one directly needs an enclosing
     * Information_avderBean instance.
     */
    public class Information_avderBeanData {
        public long id;
        public String name;
        public String description;
        public int sort_score;
        public String created_date;
        public String pic_url;
        public String link_url;
        public String title;
        public String link_value;
        public String link_type;
    }

}
