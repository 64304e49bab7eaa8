package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlenix.R;

import java.util.List;

/**
 * The price types (monthly, quarterly, ...) of a service as a grid of labels; the selected one is
 * shown activated.
 */
public class PriceTypeAdapter extends BaseAdapter {

    private final List<PriceTypeItem> items;

    public PriceTypeAdapter(List<PriceTypeItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.core_item_price_type, parent, false);
        }
        PriceTypeItem item = items.get(position);
        TextView label = (TextView) convertView;
        label.setText(item.label);
        // Activated, not selected: the grid resets its children's selected state in touch mode.
        label.setActivated(item.selected);
        return convertView;
    }

    /** One price type: its position in the service's price list, its label and whether it is chosen. */
    public static class PriceTypeItem {
        public int index;
        public String label;
        public boolean selected;
    }
}
