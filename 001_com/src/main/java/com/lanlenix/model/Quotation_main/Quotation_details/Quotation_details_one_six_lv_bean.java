/*
 * Plain row holder, not a BaseEntity: a day and time, a title flagged by isShowTitle, and two
 * average, high and low triples.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

public class Quotation_details_one_six_lv_bean {
    public String dayNum;
    public String time;
    public boolean isShowTitle;
    public String title;
    public double average;
    public double average_high;
    public double average_low;


    public double average_shengtieshui;
    public double average_shengtieshui_high;
    public double average_shengtieshui_low;




}
