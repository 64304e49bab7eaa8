package com.lanlenix.model.found.galderen;

/** A business post or product the chat is about (sub type 100). */
public class BusinessProductMsg {
    public long post_id;
    public String title;
    public int post_type;
    public long update_time;
}
