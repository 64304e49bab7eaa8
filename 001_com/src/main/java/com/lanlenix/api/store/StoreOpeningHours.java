/*
 * Holds the list under the JSON key weekday_text, one line of text per entry.
 */
package com.lanlenix.api.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreOpeningHours {

    @SerializedName("weekday_text")
    @Expose
    public List<String> weekdayText;

}
