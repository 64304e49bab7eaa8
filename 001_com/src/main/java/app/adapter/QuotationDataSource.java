/*
 * Feeds a ListView from a list owned by the caller, and puts one ad row first while an ad is set.
 * Every position is shifted by offset(), so with an ad, position 0 is the ad and position 1 is the
 * first instrument. getView formats price, change and volume from the instrument fields and the
 * current change and volume modes, and tints the row passed to markChanged for one draw. The list
 * is not copied. After changing it, or after calling the mode setters or markChanged, the caller
 * must notify the adapter; only setAd redraws by itself.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.AdList;
import com.lanlenix.model.Quotation_main.Quotation_instrument;
import com.lanlenix.quotation.fragment.QuotationFragment;
import com.lanlenix.utils.NumUtils;

import java.util.List;

import market.signal.MetalNames;

/**
 * The single-column futures list of the quotation page: one row an instrument (name, code, last
 * price, change as value (change type 1) or percent (2), open interest (volume type 1), volume (2)
 * or the day's change of open interest (3)), and the page's ad as the first row (view type 2) when one is set.
 */
public class QuotationDataSource extends BaseAdapter {

    private final List<Quotation_instrument.Quotation_instrument_data> dataList;
    private final Context context;
    private QuotationFragment.ReadyCheck permission;
    /**
     * A value of 2 shows the percentage change; any other value shows the absolute change.
     */
    private int changeType = 1;
    /**
     * A value of 2 shows Volume, 3 shows OpenInterest minus PreOpenInterest, and anything else
     * shows OpenInterest.
     */
    private int volumeType = 1;
    /**
     * Index into dataList, not a list position, of the row to tint on its next draw; -1 means
     * none.
     */
    private int changedRow = -1;
    private AdList.Ad ad;

    public QuotationDataSource(List<Quotation_instrument.Quotation_instrument_data> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public List<Quotation_instrument.Quotation_instrument_data> getDataList() {
        return dataList;
    }

    public void setPermission(QuotationFragment.ReadyCheck permission) {
        this.permission = permission;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public void setVolumeType(int volumeType) {
        this.volumeType = volumeType;
    }

    public void markChanged(int position) {
        changedRow = position;
    }

    public AdList.Ad getAd() {
        return ad;
    }

    public void setAd(AdList.Ad ad) {
        this.ad = ad;
        // Adding or removing the ad shifts every row by one, so the list is redrawn at once.
        notifyDataSetChanged();
    }

    private int offset() {
        return ad != null ? 1 : 0;
    }

    @Override
    public int getCount() {
        return dataList.size() + offset();
    }

    @Override
    public int getViewTypeCount() {
        // Three types are declared although getItemViewType returns only 0 and 2; the count has to
        // exceed the largest type returned.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the ad slot is type 2; every instrument row is type 0.
        return position < offset() ? 2 : 0;
    }

    @Override
    public Quotation_instrument.Quotation_instrument_data getItem(int position) {
        int i = position - offset();
        // Returns null for the ad row and for any out-of-range position, which getView draws as an
        // empty row. For example, with an ad, position 3 maps to dataList.get(2).
        return i >= 0 && i < dataList.size() ? dataList.get(i) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Both view types inflate the same layout; the ad row ends up with blank text fields.
            convertView = LayoutInflater.from(context).inflate(R.layout.quotation_item, parent, false);
        }
        TextView name = convertView.findViewById(R.id.p1);
        TextView code = convertView.findViewById(R.id.p2);
        TextView price = convertView.findViewById(R.id.price);
        TextView change = convertView.findViewById(R.id.change);
        TextView volume = convertView.findViewById(R.id.average);
        Quotation_instrument.Quotation_instrument_data item = getItem(position);
        if (item == null) {
            name.setText("");
            code.setText("");
            price.setText("");
            change.setText("");
            volume.setText("");
            return convertView;
        }
        // The change is measured against the previous settlement price.
        double diff = item.LastPrice - item.PreSettlementPrice;
        // A zero last price counts as no quote, so price and change show "--" while name, code and
        // volume are still filled in.
        boolean shown = item.show_flag && item.LastPrice != 0;
        name.setText(item.Typename);
        code.setText(item.InstrumentID);
        price.setText(shown ? NumUtils.formatDoubleShort(item.LastPrice) : "--");
        // The zero check avoids dividing by a zero settlement price. For example, a last price of
        // 105 against a settlement of 100 gives diff 5 and rate 5 before formatting, shown with a
        // "+" and "%" in mode 2.
        String rate = item.PreSettlementPrice == 0 ? "0" : NumUtils.formatDoubleShort(diff / Math.abs(item.PreSettlementPrice) * 100);
        change.setText(!shown ? "--" : changeType == 2 ? (diff > 0 ? "+" : "") + rate + "%" : NumUtils.formatSignedFixedTwo(diff));
        volume.setText(NumUtils.formatInteger(volumeType == 2 ? item.Volume : volumeType == 3 ? item.OpenInterest - item.PreOpenInterest : item.OpenInterest));
        // Rows without a quote take the colour for zero change.
        int color = shown ? MetalNames.signColor(diff) : MetalNames.signColor(0);
        price.setTextColor(color);
        change.setTextColor(color);
        // The background is set on every draw, so a recycled view loses an earlier tint.
        convertView.setBackgroundColor(position - offset() == changedRow ? 0x11FF0000 : 0);
        // Clears the mark after it has been drawn once, so the tint disappears on the row's next
        // redraw.
        if (position - offset() == changedRow) changedRow = -1;
        return convertView;
    }
}
