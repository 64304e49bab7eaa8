package com.lanlenix.quotation.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.R;

import java.util.Map;

import market.signal.MetalNames;

/**
 * The footer under a spot quotation list of a base metal (copper, aluminium, lead, zinc, tin,
 * nickel): it names the metal whose futures the list relates to.
 */
public class QuotationFooterHelper {
    private final View view;
    private final TextView title;

    public QuotationFooterHelper(Context context, View view) {
        this.view = view;
        this.title = view.findViewById(R.id.footer_title);
    }

    public View getView() {
        return view;
    }

    public void setSymbol(String name) {
        title.setText(name == null ? "" : name + "期货行情");
    }

    /** Spot lists (item type 0) of a metal that has a futures symbol. */
    public boolean isMetalSymbol(int itemType, String name) {
        if (itemType != 0 || name == null) return false;
        for (Map.Entry<Integer, String> e : MetalNames.symbols.entrySet()) {
            if (name.equals(MetalNames.chineseName(e.getKey()))) return true;
        }
        return false;
    }
}
