/*
 * Holds event category, action and label; value starts at one unless reassigned.
 */
package com.lanlenix.model.jsData;

public class GaEvent {
    public String category;
    public String action;
    public String label;
    public long value = 1;
}
