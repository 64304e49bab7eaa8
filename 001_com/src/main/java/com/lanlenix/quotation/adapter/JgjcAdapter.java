/*
 * Binds each Item to a shared row layout, colouring price, change and percent by the sign of the
 * change through MetalNames.floatSignColor. refreshItemAt only records which row shows the blink
 * marker; it does not itself notify the list, so the marker moves on the next getView pass.
 */
package com.lanlenix.quotation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.utils.NumUtils;

import java.util.ArrayList;

import market.signal.MetalNames;

/**
 * 结构基差列表：合约名、最新价、涨跌、涨跌幅；refreshItemAt 标出刚变动的一行
 */
public class JgjcAdapter extends BaseAdapter {

    public static class Item {
        public String instrumentId;
        public String name;
        public float lastPrice;
        public float change;
        public float changePercent;
    }

    private final ArrayList<Item> items;
    private final Context context;
    /**
     * -1 matches no position, so no row shows the marker until refreshItemAt is called.
     */
    private int changedPosition = -1;

    public JgjcAdapter(ArrayList<Item> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void refreshItemAt(int position) {
        changedPosition = position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and every text, colour and marker is set again below so no
        // earlier row's values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cjufutures_hlb_yk_item, parent, false);
        }
        Item item = items.get(position);
        int color = MetalNames.floatSignColor(item.change);
        ((TextView) convertView.findViewById(R.id.qihuoname)).setText(item.name);
        TextView price = convertView.findViewById(R.id.price1);
        TextView change = convertView.findViewById(R.id.price2);
        TextView percent = convertView.findViewById(R.id.zhangdie);
        price.setText(NumUtils.formatFloatLoose(item.lastPrice));
        change.setText(NumUtils.formatSignedFloatFixed(item.change));
        // The percent gets the same signed fixed format as the change, plus a percent sign.
        percent.setText(NumUtils.formatSignedFloatFixed(item.changePercent) + "%");
        price.setTextColor(color);
        change.setTextColor(color);
        percent.setTextColor(color);
        // INVISIBLE keeps the marker's space in every row, so rows line up whether marked or not.
        convertView.findViewById(R.id.blink).setVisibility(position == changedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
