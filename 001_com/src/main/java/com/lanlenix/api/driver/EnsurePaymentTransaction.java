package com.lanlenix.api.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnsurePaymentTransaction {
    /**
     * All properties are @Exposed so that the class serialized automatically by Gson.
     */
    @SerializedName("bankId")
    @Expose
    public int bankId;
    /**
     * transactionNumber and date are free strings, and no format is checked here.
     */
    @SerializedName("transactionNumber")
    @Expose
    public String transactionNumber;
    /**
     * A whole-number amount, sent as 0 if unset.
     */
    @SerializedName("amount")
    @Expose
    public int amount;
    @SerializedName("date")
    @Expose
    public String date;
}
