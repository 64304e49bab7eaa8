/*
 * Serializable post summary handed to a chat: imgs is kept by reference, so it must be a
 * serializable list for the object to serialize.
 */
package com.lanlenix.model.found.galderen;

import java.io.Serializable;
import java.util.List;

/** The post a chat starts from. */
public class ChatPostInfo implements Serializable {
    public String content;
    public List<String> imgs;
    public long postId;
    public double price;
    public String unit;
    public boolean has_price;
    public String address;

    /**
     * The short form leaves price at 0, unit and address null, and has_price false.
     */
    public ChatPostInfo(String content, List<String> imgs, long postId) {
        this.content = content;
        this.imgs = imgs;
        this.postId = postId;
    }

    public ChatPostInfo(String content, List<String> imgs, long postId, double price, String unit, boolean hasPrice, String address) {
        this(content, imgs, postId);
        this.price = price;
        this.unit = unit;
        this.has_price = hasPrice;
        this.address = address;
    }
}
