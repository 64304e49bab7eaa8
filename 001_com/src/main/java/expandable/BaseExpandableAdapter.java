package expandable;

import com.lanlenix.view.SwipeExpendListView.SwipeExpandableAdapter;

import java.util.List;

/**
 * A two-level list adapter whose subclasses give each group's children and take the taps on
 * groups and children.
 */
public abstract class BaseExpandableAdapter<T> extends SwipeExpandableAdapter<T> {

    /** The swipe list (SwipeMenuListView) that shows it reads a group's children here. */
    public List<T> getItemsForGroup(int groupPosition) {
        return getChildren(groupPosition);
    }

    public void onItemMoved(int originGroup, int originChild) {
        notifyDataSetChanged();
    }

    public abstract List<T> getChildren(int groupPosition);

    public abstract void onGroupClick(int groupPosition);

    public abstract void onChildClick(int groupPosition, int childPosition);

    /** Redraws the list; the flag is kept for callers that asked for a full refresh. */
    public void notifyDataChanged(boolean refresh) {
        notifyDataSetChanged();
    }
}
