/*
 * One alert setting: the watched object, an int alert type, and upper and lower limits. The limits
 * are boxed Float, so either can be null, and toString then prints null for it.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

public class Quotation_details_yujingData {
    public String alert_object;
    public int alert_type;
    public Float alert_value_upper_limit;
    public Float alert_value_lower_limit;

    @Override
    public String toString() {
        return "Quotation_details_yujingData{" +
                "alert_object='" + alert_object + '\'' +
                ", alert_type=" + alert_type +
                ", alert_value_upper_limit=" + alert_value_upper_limit +
                ", alert_value_lower_limit=" + alert_value_lower_limit +
                '}';
    }
}
