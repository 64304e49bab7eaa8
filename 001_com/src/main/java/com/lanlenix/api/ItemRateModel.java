package com.lanlenix.api;

/**
 * A review of an item: rating, reviewer name and picture, comment.
 */
public class ItemRateModel {
    public long itemId;
    public float rate;
    public String userName;
    public String userImageUrl;
    public String comment;
    /** The review shown highlighted. */
    public boolean rateType;

    public ItemRateModel(long itemId, float rate, String userName, String userImageUrl, String comment) {
        this.itemId = itemId;
        this.rate = rate;
        this.userName = userName;
        this.userImageUrl = userImageUrl;
        this.comment = comment;
    }
}
