package com.lanlenix.api.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Read-only data returned by DriverApi.getBankAccounts.
 */
public class BankAccountModel {

    /**
     * All properties are @Exposed so that the class deserialized automatically by Gson.
     */

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("bankName")
    @Expose
    public String bankName;
    @SerializedName("bankImageUrl")
    @Expose
    public String bankImageUrl;
    /**
     * A string, so leading zeros and long digit runs are kept intact.
     */
    @SerializedName("accountNumber")
    @Expose
    public String accountNumber;
    @SerializedName("accountOwnerName")
    @Expose
    public String accountOwnerName;


}
