/*
 * Binds each trade row's time and its buy and sell quantities; each quantity is followed by its
 * unit, or shows a dash when not positive. Taps on either side go through call, which passes that
 * side's contact to the registered listener when both are present.
 */
package com.lanlenix.quotation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.information.TimeShareSellBuyData;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.StringUtils;

import java.util.List;

/**
 * Rows of the spot buy/sell comparison: time, the bought and the sold quantity with their units.
 * Tapping a side with a contact hands the contact's number to the phone call listener.
 */
public class SpotTradeAdapter extends BaseAdapter {

    public interface PhoneCallListener {
        void onPhoneCall(String tel);
    }

    private final List<TimeShareSellBuyData> data;
    private final Context context;
    /**
     * Null until setPhoneCallListener is called, and taps are ignored in the meantime.
     */
    private PhoneCallListener phoneCallListener;

    public SpotTradeAdapter(List<TimeShareSellBuyData> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setPhoneCallListener(PhoneCallListener phoneCallListener) {
        this.phoneCallListener = phoneCallListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spot_trade, parent, false);
        }
        TimeShareSellBuyData row = data.get(position);
        TextView time = convertView.findViewById(R.id.tv_trade_time);
        TextView buy = convertView.findViewById(R.id.tv_trade_buy);
        TextView sell = convertView.findViewById(R.id.tv_trade_sell);
        // Times of 16 or more characters are cut to characters 11 to 15, so text shaped like
        // yyyy-MM-dd HH:mm:ss shows HH:mm. Shorter text, and null, is set unchanged.
        time.setText(row.time != null && row.time.length() >= 16 ? row.time.substring(11, 16) : row.time);
        // A quantity of zero or less shows --, and a null unit adds nothing after the number.
        buy.setText(row.buyQuantity > 0 ? NumUtils.formatWithoutTrailingZeros(row.buyQuantity) + StringUtils.nullToEmpty(row.buyUunit) : "--");
        sell.setText(row.sellQuantity > 0 ? NumUtils.formatWithoutTrailingZeros(row.sellQuantity) + StringUtils.nullToEmpty(row.sellUunit) : "--");
        // Listeners are set on every bind, so a recycled row calls the contact of the row now
        // shown.
        buy.setOnClickListener(v -> call(row.buyContact));
        sell.setOnClickListener(v -> call(row.sellContact));
        return convertView;
    }

    private void call(String tel) {
        // With no listener or an empty contact, the tap does nothing.
        if (phoneCallListener != null && !StringUtils.isEmpty(tel)) {
            phoneCallListener.onPhoneCall(tel);
        }
    }
}
