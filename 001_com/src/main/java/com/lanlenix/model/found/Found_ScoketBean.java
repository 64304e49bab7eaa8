/*
 * Pairs a message head holding an id, a sub type and a time with a raw string body; a separate
 * class models an expert id with content.
 */
package com.lanlenix.model.found;

public class Found_ScoketBean {
    public Found_ScoketBean_data data;

    public class Found_ScoketBean_data {
        public Found_ScoketBeanData msg_head;
        public String msg_body;
    }

    public class Found_ScoketBeanData {
        public long msg_id;
        public int sub_type;
        public long msg_time;
    }

    public class Found_ScoketBeanBody {
        public int expert_id;
        public String msg_content;
    }
}
