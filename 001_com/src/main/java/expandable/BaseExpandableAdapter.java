package expandable;

import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * A two-level list adapter whose subclasses give each group's children and take the taps on
 * groups and children.
 */
public abstract class BaseExpandableAdapter<T> extends BaseExpandableListAdapter {

    public abstract List<T> getChildren(int groupPosition);

    public abstract void onGroupClick(int groupPosition);

    public abstract void onChildClick(int groupPosition, int childPosition);

    /** Redraws the list; the flag is kept for callers that asked for a full refresh. */
    public void notifyDataChanged(boolean refresh) {
        notifyDataSetChanged();
    }
}
