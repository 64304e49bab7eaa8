/*
 * Shows SelectItem entries as a label taken from value and a check image whose selected state
 * mirrors item.selected. selectAll marks every item in the shared list in place and refreshes.
 * Changes made to selected in any other way appear only after the list is refreshed.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenix.R;

import java.util.List;

public class SelectableItemAdapter extends BaseAdapter {

    public List<SelectItem> items;

    public SelectableItemAdapter(List<SelectItem> items) {
        this.items = items;
    }

    public void selectAll() {
        for (SelectItem item : items) {
            item.selected = true;
        }
        notifyDataSetChanged();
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
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.home_filter_alertitem, parent, false);
            holder = new ItemHolder();
            holder.label = convertView.findViewById(R.id.title);
            holder.checkbox = convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        SelectItem item = items.get(position);
        holder.label.setText(item.value);
        // The check image uses View selection state rather than a checkable widget, so its
        // selector drawable decides how it looks.
        holder.checkbox.setSelected(item.selected);
        return convertView;
    }

    public class ItemHolder {
        public TextView label;
        public ImageView checkbox;
    }

    public static class SelectItem {
        /**
         * Only value is displayed; name is not read by this adapter.
         */
        public String name;
        public String value;
        public boolean selected;
    }

}
