/*
 * Names a selectable string item; isSelected starts false.
 */
package com.lanlenix.model.other;

public class StrSelectItem {
    public String name;
    public boolean isSelected;

    public StrSelectItem(String name) {
        this.name = name;
    }
}
