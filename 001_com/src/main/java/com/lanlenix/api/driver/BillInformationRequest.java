/*
 * Body sent when a driver adds a receipt: the purchase cost and the receipt image URLs, which
 * start as an empty list.
 */
package com.lanlenix.api.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BillInformationRequest {

    @SerializedName("purchaseCost")
    @Expose
    public int purchaseCost;

    @SerializedName("receiptImageUrls")
    @Expose
    public List<String> receiptImageUrls = new ArrayList<>();
}
