/*
 * Receipt details that Gson reads for an order: the tax number, the purchase and delivery costs as
 * whole numbers, the taxes and totals as floats, and the receipt image URLs.
 */
package com.lanlenix.api.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BillInformation {

    /**
     * All properties are @Exposed so that the class deserialized automatically by Gson.
     */

    @SerializedName("taxNumber")
    @Expose
    public String taxNumber;

    @SerializedName("purchaseCost")
    @Expose
    public int purchaseCost;

    @SerializedName("deliveryCost")
    @Expose
    public int deliveryCost;

    @SerializedName("taxes")
    @Expose
    public float taxes;

    @SerializedName("totalDeliveryCost")
    @Expose
    public float totalDeliveryCost;

    @SerializedName("totalCost")
    @Expose
    public float totalCost;

    /**
     * Starts as an empty list, so a JSON without this key leaves no images instead of null. An
     * explicit JSON null still sets it to null.
     */
    @SerializedName("orderReceiptImageUrls")
    @Expose
    public List<String> orderReceiptImageUrls = new ArrayList<>();
}
