/*
 * Plain row model with five text columns, several price figures, a color int, a time string and
 * two flags.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

public class Quotation_details_one_one_adapter_bean {
    public String name;
    public String two;
    public String three;
    public String four;
    public String five;
    public double high;
    public double low;
    public int color;
    public boolean isFirst;
    /**
     * isNew starts true for every new instance, while isFirst starts false.
     */
    public boolean isNew = true;
    public String time;
    public double change;
    public double average;
    public double changeRate;
}
