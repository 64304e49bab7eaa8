/*
 * Base for paged text lists whose last slot is a loading footer. When a footer is set,
 * getItemCount adds one slot after the items and getItemViewType marks that position as the
 * footer. Text rows come from getText in subclasses, and setHasMore switches the footer between
 * NORMAL and END. Load-more is triggered by an EndlessScrollListener the caller adds to the
 * RecyclerView.
 */
package com.lanlenix.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.view.rvloadmore.EndlessScrollListener;
import com.lanlenix.view.rvloadmore.ItemClickHelper;
import com.lanlenix.view.rvloadmore.LoadingFooter;

import java.util.List;

/**
 * One line of text a row, loaded page by page: a LoadingFooter after the last row shows whether
 * more is coming; a tapped row reports its position.
 */
public abstract class FooterListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Text rows use view type 0.
     */
    private static final int TYPE_FOOTER = 1;

    public Context context;
    public List<T> items;
    public LoadingFooter footer;
    public ItemClickHelper.OnItemClickListener listener;
    public boolean disabled;

    public FooterListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract String getText(T item);

    public void setLoadingFooter(LoadingFooter footer) {
        this.footer = footer;
    }

    public void addFooter(LoadingFooter footer) {
        this.footer = footer;
    }

    /**
     * Does nothing while no footer is set.
     */
    public void setHasMore(boolean hasMore) {
        if (footer != null) footer.setState(hasMore ? LoadingFooter.State.NORMAL : LoadingFooter.State.END);
    }

    /**
     * Same effect as setHasMore.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        setHasMore(enabled);
    }

    /**
     * Only attaches the scroll listener; setupLoadMore does the same thing.
     */
    public void setLoadMoreListener(RecyclerView recyclerView, EndlessScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void setupLoadMore(RecyclerView recyclerView, EndlessScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void setOnItemClickListener(ItemClickHelper.OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Set while the market is closed; the rows still open their details, as the mall centre's rows do. */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items the positions are 0–2 for text and 3 for the footer, because getItemCount
        // counts the footer as one more.
        return position == items.size() ? TYPE_FOOTER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A view can have only one parent, so the single footer view is detached from any
            // earlier parent before a new holder wraps it.
            if (footer.getParent() != null) ((ViewGroup) footer.getParent()).removeView(footer);
            return new RecyclerView.ViewHolder(footer) { };
        }
        // Reuses TextListAdapter's holder, which reads android.R.id.text1 from simple_list_item_1.
        return new TextListAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer holder has nothing to bind.
        if (!(holder instanceof TextListAdapter.Holder)) return;
        ((TextListAdapter.Holder) holder).text.setText(getText(items.get(position)));
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the row is tapped, not when it is bound, so it stays right
            // after items move.
            if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null items list counts as zero rows; the footer adds one slot only when it is set.
        return (items == null ? 0 : items.size()) + (footer == null ? 0 : 1);
    }

    public interface OnItemClickListener extends ItemClickHelper.OnItemClickListener {
    }
}
