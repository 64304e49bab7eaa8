/*
 * Pairs a product id with a category. Note that the constructor takes the product id first.
 */
package com.lanlenix.model.Quotation_main;

public class UserOption {

    public UserOption(String product_id, String category) {
        this.product_id = product_id;
        this.category = category;
    }

    public String category;
    public String product_id;

}
