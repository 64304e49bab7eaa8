package com.lanlenix.model.found.galderen;

import java.util.List;

/** The card of the post a chat is about (sub type 9). */
public class PostMsg {
    public String content;
    public List<String> image_list;
    public int post_user;
    public long post_id;
    public double price;
    public String unit;
    public boolean has_price;
    public String address;
}
