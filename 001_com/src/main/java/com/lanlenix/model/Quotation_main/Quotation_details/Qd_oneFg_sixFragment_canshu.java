/*
 * Serializable holder of range parameters: start and end strings at day, month and year level, a
 * zhouqi string, and integer start and end bounds.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import java.io.Serializable;

public class Qd_oneFg_sixFragment_canshu implements Serializable {

    public String day_start;
    public String day_end;

    public String year_start;
    public String year_end;
    public String month_start;
    public String month_end;
    public String zhouqi;
    public int qizhi_start;
    public int qizhi_end;
}
