package com.lanlenix.api.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * All properties are @Exposed so that the class serialized automatically by Gson.
 */
public class DriverLocation {

    /**
     * Both coordinates are strings. Gson drops a null one from the body unless serializeNulls is
     * set.
     */
    @SerializedName("driverCurrentLatitude")
    @Expose
    public String driverCurrentLatitude;

    @SerializedName("driverCurrentLongitude")
    @Expose
    public String driverCurrentLongitude;
}
