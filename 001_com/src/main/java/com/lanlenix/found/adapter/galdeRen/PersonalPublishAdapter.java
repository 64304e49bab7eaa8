/*
 * Lists one user's posts through PostRow and, once setLoadingFooter has given a footer view, one
 * extra last item that shows it. setHasMore switches that footer between loading and end,
 * attachLoadMore only adds the given scroll listener to the RecyclerView, and updateUpState copies
 * a like change into the matching post.
 */
package com.lanlenix.found.adapter.galdeRen;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.found.adapter.galderen.ClickableAdapter;
import com.lanlenix.found.adapter.galderen.PostRow;
import com.lanlenix.model.found.galderen.GalderenIndexList;
import com.lanlenix.view.rvloadmore.EndlessScrollListener;
import com.lanlenix.view.rvloadmore.LoadingFooter;

import java.util.List;

/** The posts of one user's page, with a loading footer after the last post. */
public class PersonalPublishAdapter extends ClickableAdapter {
    /**
     * View type of the position just after the last post; posts use 0.
     */
    private static final int TYPE_FOOTER = 1;

    public final Context context;
    public final List<GalderenIndexList.Infos> infos;
    /**
     * Null until setLoadingFooter; while null, getItemCount adds no footer position.
     */
    public LoadingFooter footer;

    public PersonalPublishAdapter(Context context, List<GalderenIndexList.Infos> infos) {
        this.context = context;
        this.infos = infos;
    }

    public void setLoadingFooter(LoadingFooter footer) {
        this.footer = footer;
    }

    public void setHasMore(boolean hasMore) {
        if (footer != null) {
            // Does nothing before a footer is set.
            footer.setState(hasMore ? LoadingFooter.State.LOADING : LoadingFooter.State.END);
        }
    }

    public void attachLoadMore(RecyclerView recyclerView, EndlessScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void updateUpState(int isUp, long id, int upCount) {
        for (GalderenIndexList.Infos info : infos) {
            // Stops at the first post with that id; isUp 1 means liked, any other value not liked.
            if (info.id == id) {
                info.is_up = isUp == 1;
                info.up_count = upCount;
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 posts, positions 0 to 4 are posts and position 5 is the footer.
        return position == infos.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holder(viewType == TYPE_FOOTER ? footer : PostRow.inflate(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer positions are not bound here; the footer's own state decides what it shows.
        if (getItemViewType(position) == 0) {
            PostRow.bind(holder.itemView, infos.get(position));
            bindClick(holder);
        }
    }

    @Override
    public int getItemCount() {
        return infos.size() + (footer == null ? 0 : 1);
    }
}
