/*
 * Holds a selectable row with a title, a message and an id; the constructor sets all four fields
 * from its arguments.
 */
package com.lanlenix.model.found;

public class Found_iecd_childBase {
    public String title;
    public String titleMessage;
    public long id;
    public boolean isSelect;

    public Found_iecd_childBase(boolean select, String titles, String titleMessages, long ids) {
        isSelect = select;
        title = titles;
        titleMessage = titleMessages;
        id = ids;
    }
}
