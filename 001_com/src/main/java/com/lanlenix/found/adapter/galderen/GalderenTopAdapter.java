/*
 * Binds each pinned post to a galderen_top_item row with its content and its author's name; taps
 * reach the ClickableAdapter listener with the post's position.
 */
package com.lanlenix.found.adapter.galderen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;
import com.lanlenix.model.found.galderen.GalderenIndexList;

import java.util.List;

/** The pinned posts, in a horizontal strip above the post list. */
public class GalderenTopAdapter extends ClickableAdapter {
    public final Context context;
    public final List<GalderenIndexList.Infos> infos;

    public GalderenTopAdapter(Context context, List<GalderenIndexList.Infos> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holder(LayoutInflater.from(context).inflate(R.layout.galderen_top_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A post with no user shows an empty name instead of failing on the null.
        GalderenIndexList.Infos info = infos.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_galderen_top_content)).setText(info.content);
        ((TextView) holder.itemView.findViewById(R.id.tv_galderen_top_name)).setText(info.user == null ? "" : info.user.name);
        // Rebound on each bind so the tap reports the position the holder now shows.
        bindClick(holder);
    }

    @Override
    public int getItemCount() {
        // Follows infos directly, so the caller notifies the adapter after changing that list.
        return infos.size();
    }
}
