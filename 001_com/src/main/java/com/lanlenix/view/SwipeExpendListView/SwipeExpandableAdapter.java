package com.lanlenix.view.SwipeExpendListView;

import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * Adapter of a SwipeMenuListView: its groups' item lists, the child swiped open (so its row can
 * show the menu) and, where a group header has a check box, the clicks on it.
 */
public abstract class SwipeExpandableAdapter<T> extends BaseExpandableListAdapter {

    /** The child swiped open and its group; -1 when none is. */
    protected int swipeLeftChild = -1;
    protected int swipeLeftGroup;

    /** The list of the items of a group; the list reorders it in place when an item is dragged. */
    public abstract List<T> getItemsForGroup(int groupPosition);

    /** Called after the item at originChild of originGroup has been dragged to another place. */
    public abstract void onItemMoved(int originGroup, int originChild);

    /** Whether group headers have a check box (a tap on the header's left edge). */
    public boolean isGroupCheckable() {
        return false;
    }

    /** A tap on the check box of a group header. */
    public void onGroupCheckClick(int groupPosition) {
    }

    public void setSwipeLeftIndex(int child, int group) {
        swipeLeftChild = child;
        swipeLeftGroup = group;
    }
}
