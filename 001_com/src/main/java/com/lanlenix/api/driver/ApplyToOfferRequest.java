/*
 * Body that Gson sends with a driver's offer: the fee as a whole number and the driver's position
 * as latitude and longitude strings.
 */
package com.lanlenix.api.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyToOfferRequest {

    @SerializedName("driverFees")
    @Expose
    public int driverFees;

    @SerializedName("driverLatitude")
    @Expose
    public String driverLatitude;

    @SerializedName("driverLongitude")
    @Expose
    public String driverLongitude;
}
