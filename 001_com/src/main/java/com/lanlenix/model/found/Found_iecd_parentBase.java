/*
 * Holds a name and a selection flag, both set by the constructor.
 */
package com.lanlenix.model.found;

public class Found_iecd_parentBase {
    public String name;
    public boolean isSelect;

    public Found_iecd_parentBase(String names, boolean select) {
        name = names;
        isSelect = select;
    }
}
