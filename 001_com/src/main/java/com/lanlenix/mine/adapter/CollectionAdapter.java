/*
 * A paged list adapter built on the footer list base, where each row's text is the collection's
 * name. One click handler, registered in the constructor, branches on editMode: outside edit mode
 * it forwards the position to the collection listener, and inside it toggles the position in a
 * selection set that onBindViewHolder shows as the activated state.
 */
package com.lanlenix.mine.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.mall.adapter.FooterListAdapter;
import com.lanlenix.model.mallCenter.CollectionList;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The collected shops of CollectionListActivity, one name a row, page by page. In edit mode a
 * tapped row is selected or unselected (shown activated) instead of opened.
 */
public class CollectionAdapter extends FooterListAdapter<CollectionList.Collection> {
    /**
     * Holds row positions in ascending order and is cleared on every mode change.
     */
    private final Set<Integer> selected = new TreeSet<>();
    private boolean editMode;
    private OnCollectionClickListener collectionListener;

    public CollectionAdapter(Context context, List<CollectionList.Collection> items) {
        super(context, items);
        setOnItemClickListener((view, position) -> {
            if (!editMode) {
                // With no listener set, a tap outside edit mode does nothing.
                if (collectionListener != null) collectionListener.onCollectionClick(position);
            } else {
                // remove returns false when the position was not selected, so a single line both
                // unselects and, failing that, selects.
                if (!selected.remove(position)) selected.add(position);
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public String getText(CollectionList.Collection item) {
        return item.name;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set on every bind so a recycled view drops the highlight of the row it showed before.
        holder.itemView.setActivated(selected.contains(position));
    }

    /** Either way the selection starts empty. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selected.clear();
        notifyDataSetChanged();
    }

    public Set<Integer> getSelectedPositions() {
        // Returns the live set, not a copy, so callers see later toggles and can clear it.
        return selected;
    }

    public void setOnCollectionClickListener(OnCollectionClickListener listener) {
        collectionListener = listener;
    }

    public interface OnCollectionClickListener {
        void onCollectionClick(int position);
    }
}
