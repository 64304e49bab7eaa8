package base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView/GridView adapter over a list the caller owns (changes show after
 * notifyDataSetChanged); subclasses build the rows in getView.
 */
public abstract class ContextListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected Context context;

    public ContextListAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
