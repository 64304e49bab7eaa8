/*
 * Driver account made of every ClientProfile field plus totalRate, a driving licence image URL and
 * totalDebit, both numbers held as int.
 */
package com.lanlenix.api.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverProfile extends ClientProfile {

    @SerializedName("totalRate")
    @Expose
    public int totalRate;
    @SerializedName("drivingLicenseUrl")
    @Expose
    public String drivingLicenseUrl;
    @SerializedName("totalDebit")
    @Expose
    public int totalDebit;

}
