/*
 * Holds a message feed in which data carries last_msg_time and an array of messages. Each message
 * has type and status codes, raw text content, and a structured price-style payload in
 * msg_contentMy. SpecialNews and ColorMess are small separate shapes for news and image entries.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;

public class Found_InformationBean extends BaseEntity {
    public Found_Information_data data;

    public class SpecialNews implements Serializable {
        public String news_title;
        public String thumb;
        public long news_id;
        public String newskeywords;
    }

    public class Found_Information_data {
        public long last_msg_time;
        public Found_Information_lsgList[] message_list;
    }

    public class Found_Information_lsgList {
        public long msg_id;
        public String broadcast_msgid;
        public int msg_type;
        public int sub_type;
        public String msg_content;
        public int msg_status;
        public long msg_time;
        public Found_Information_msg msg_contentMy;
        /**
         * Client-side display flag, explicitly false for every new message.
         */
        public boolean isShowHistory = false;
    }

    /**
     * Price-style payload with average, low, highs and change as doubles, while the state, timing
     * and expert fields are kept as codes or text.
     */
    public class Found_Information_msg {
        public long product_id;
        public String product_name;
        public String spec;
        public String unit;
        public double average;
        public double low;
        public double change;
        public double price_state;
        public String renew_time;
        public String renew_date;
        public int smm_index;
        public int log_id;
        public int expert_id;
        public String expert_name;
        public int operate_state;
        public double disable;
        public double highs;
        public String msg_content;
    }
    
    public class ColorMess{
         public String title;
         public String image;
         public long  id;
    }
}
