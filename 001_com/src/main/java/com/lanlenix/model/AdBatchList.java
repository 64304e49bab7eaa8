/*
 * Response model for batches of ads. Its data holds a count and a list of groups. Each group
 * carries its own size fields and a list of ad entries. Each ad has picture, link, date and sort
 * fields, plus a parallel reserve_ set of title, description, picture and link values. Status code
 * and message handling come from BaseEntity.
 */
package com.lanlenix.model;

import java.util.List;

public class AdBatchList extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        /**
         * Set on its own; nothing here keeps it equal to info.size(), so the two can differ.
         */
        public int count;
        public List<InfoBean> info;

        public static class InfoBean {
            public int id;
            public String name;
            public String remark;
            public int width;
            public int len;

            public String classify;
            public String group_name;

            /**
             * Stays null unless populated, so code walking a group's ads needs a null check.
             */
            public List<AdvertsBean> adverts;

            public static class AdvertsBean {

                public int id;
                public int position_id;
                public int picture_id;
                public String name;
                public String start_date;
                public String end_date;
                public String description;
                public int created_time;
                public String created_date;
                public String title;
                public String link_type;
                public String link_value;
                public String link_addr;
                public String real_link_value;
                public String link_url;
                /**
                 * Stored as an int as given; nothing in this model sorts adverts by it, so
                 * ordering is up to the caller.
                 */
                public int sort_score;
                public String context;
                public int is_sold_out;
                public String admin_email;
                public int click;
                /**
                 * The reserve_ fields mirror title, description, picture and link with separate
                 * values, and the model does not choose between the two sets.
                 */
                public String reserve_title;
                public String reserve_description;
                public int reserve_picture_id;
                public String reserve_link_url;
                public String pic_url;
                public String reserve_picture_name;
                public String reserve_picture_url;
                public String remark;
                public String extend_field1;
                public String extend_field2;
                public String extend_field3;
                public String reserve_extend_field1;
                public String reserve_extend_field2;
                public String reserve_extend_field3;
                public String ad_type;

            }
        }
    }
}
