/*
 * Binds QuoteItem rows from a list owned by the caller into the item_quote layout, with the change
 * column showing a value or a percentage according to setChangeMode. markPriceChanged records one
 * row to tint; getView paints that row and clears the mark, so a single draw uses it up. Only
 * setChangeMode redraws by itself. After markPriceChanged or after changing the items, the caller
 * must notify the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.utils.NumUtils;

import java.util.List;

import market.signal.MetalNames;

/**
 * Rows of the futures quote lists (index, energy and metal pages): name, last price and the change,
 * shown as a value (mode 1) or as a percentage (mode 2). A row whose price just moved is drawn
 * with a light background until the next full redraw.
 */
public class QuoteAdapter extends BaseAdapter {

    /**
     * A plain data holder filled by the quote pages; getView reads only name, label, instrCode,
     * lastPrice, change, changeRate, changePercent and showFlag.
     */
    public static class QuoteItem {
        public String instrumentId;
        public String instrCode;
        public String name;
        public String label;
        public String time;
        public float lastPrice;
        public float change;
        public float changeRate;
        public float changePercent;
        public double futurePrice;
        public boolean showFlag = true;
        public boolean isMain;
        public boolean mainInstrumentId;
    }

    private final List<QuoteItem> items;
    private final Context context;
    /**
     * Any value other than 2 shows the absolute change.
     */
    private int changeMode = 1;
    private int changedRow = -1;

    public QuoteAdapter(List<QuoteItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /** 1 shows the change, 2 the change in percent. */
    public void setChangeMode(int mode) {
        changeMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Same as setChangeMode: the sort mode given here is used as the change display mode.
     */
    public void setSortMode(int mode) {
        setChangeMode(mode);
    }

    /** Marks the row whose price has just changed. */
    public void markPriceChanged(int position) {
        changedRow = position;
    }

    /**
     * Only records the row; it redraws nothing.
     */
    public void refreshItem(int position) {
        markPriceChanged(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a position outside the list, as items.get does.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_quote, parent, false);
        }
        QuoteItem item = items.get(position);
        TextView name = convertView.findViewById(R.id.name);
        TextView price = convertView.findViewById(R.id.price);
        TextView change = convertView.findViewById(R.id.change);
        // Falls back to label when name is null.
        name.setText(item.name != null ? item.name : item.label);
        if (!item.showFlag || item.lastPrice == 0) {
            price.setText("--");
            change.setText("--");
        } else {
            // Items with an instrument code use changePercent and the others use changeRate. For
            // example, with instrCode set and changePercent 1.5, mode 2 shows 1.5 signed and
            // followed by "%".
            float rate = item.instrCode != null ? item.changePercent : item.changeRate;
            price.setText(NumUtils.formatFloatShort(item.lastPrice));
            change.setText(changeMode == 2 ? NumUtils.formatSignedFloatFixed(rate) + "%"
                    : NumUtils.formatSignedFloatFixed(item.change));
        }
        // The colour follows the sign of change even when the row shows "--".
        int color = MetalNames.floatSignColor(item.change);
        price.setTextColor(color);
        change.setTextColor(color);
        // The background is set on every draw so a recycled view does not keep an old tint, and
        // the mark is cleared after its first draw.
        convertView.setBackgroundColor(position == changedRow ? 0x11FF0000 : 0);
        if (position == changedRow) changedRow = -1;
        return convertView;
    }
}
