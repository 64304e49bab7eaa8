package com.lanlenix.api.auth.register;

/**
 * Seller registration: the client fields plus the store's place, category, avatar and licence.
 */
public class RegisterSellerRequest extends RegisterClientRequest {
    public String longitude;
    public String latitude;
    public long storeCategoryId;
    public String avatarUrl;
    public String licence;
}
