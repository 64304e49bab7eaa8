/*
 * Holds a dashed-line value, a percentage, and position and show strings.
 */
package com.lanlenix.model.Quotation_main;

public class SimpleGridData {
    public double dashed_line;
    public double percentage;
    public String position;
    public String show;
}
