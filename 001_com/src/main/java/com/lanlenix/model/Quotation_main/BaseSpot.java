/*
 * Response base whose success check treats Code 200 as success.
 */
package com.lanlenix.model.Quotation_main;

public class BaseSpot {
    public int Code;
    public String Message;
    public boolean success() {return Code == 200;}
}
