package com.lanlenix.api;

/**
 * A photo of the seller's shop, by url.
 */
public class PhotoSellerModel {
    public String url;

    public PhotoSellerModel(String url) {
        this.url = url;
    }
}
