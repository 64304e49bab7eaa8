/*
 * Tab entry whose title is name; both icon getters return 0, so type is carried for callers
 * without affecting how the tab is drawn.
 */
package com.lanlenix.model.Quotation_main;

import tab.TabEntity;

public class QuotationTItleData implements TabEntity{
    public String name;
    public int type;

    public QuotationTItleData(String name, int type ) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getTabTitle() {
        return name;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
