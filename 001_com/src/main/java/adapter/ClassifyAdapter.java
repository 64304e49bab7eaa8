/*
 * Shows categories as centred text cells in a grid. The cell whose id equals selectedId is marked
 * selected. After setSelectedId the caller must refresh the adapter for the change to show.
 */
package adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlenix.model.app.ClassifyType;

import java.util.List;

/**
 * The categories of the live rooms' category dialog, in a grid; the one whose id is selected is
 * shown selected.
 */
public class ClassifyAdapter extends BaseAdapter {
    public final List<ClassifyType> items;
    /**
     * An empty string, so nothing is selected at first unless some category's id is empty too.
     */
    public String selectedId = "";

    public ClassifyAdapter(List<ClassifyType> items) {
        this.items = items;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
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
        // Casting the recycled view works because getView only ever creates TextViews.
        TextView text = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        // Padding and gravity are set again on every bind, so recycled and new cells look the
        // same.
        text.setPadding(0, 20, 0, 20);
        ClassifyType item = items.get(position);
        text.setText(item.getName());
        // Compares on the item's id, which must not be null. Only one cell matches if ids are
        // distinct.
        text.setSelected(item.getId().equals(selectedId));
        return text;
    }
}
