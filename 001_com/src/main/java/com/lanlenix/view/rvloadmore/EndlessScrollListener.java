package com.lanlenix.view.rvloadmore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page (onLoadMore) when a list is scrolled to its last row, showing the
 * footer's spinner until loadComplete; none while a load runs or after the footer shows the end.
 * It also tells which way the list moves.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private final LoadingFooter footer;
    private boolean loading;

    public EndlessScrollListener(LoadingFooter footer) {
        this.footer = footer;
    }

    public abstract void onLoadMore(RecyclerView recyclerView);

    /** The finger moves the content up (towards later rows). */
    public abstract void onScrollUp(RecyclerView recyclerView);

    public abstract void onScrollDown(RecyclerView recyclerView);

    /** The page asked for has come (or failed); the next scroll to the end may load again. */
    public void loadComplete() {
        loading = false;
        if (footer != null && footer.getState() == LoadingFooter.State.LOADING) {
            footer.setState(LoadingFooter.State.NORMAL);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            onScrollUp(recyclerView);
        } else if (dy < 0) {
            onScrollDown(recyclerView);
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (loading || dy <= 0 || !(lm instanceof LinearLayoutManager) || adapter == null) return;
        if (footer != null && footer.getState() == LoadingFooter.State.END) return;
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            loading = true;
            if (footer != null) footer.setState(LoadingFooter.State.LOADING);
            onLoadMore(recyclerView);
        }
    }
}
