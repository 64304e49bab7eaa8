/*
 * Shows each keyword as an item_layout_search_text row and reports taps through ClickableAdapter;
 * LocationHistoryAdapter builds on it for places, passing selectable as true.
 */
package com.lanlenix.found.adapter.galderen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;

import java.util.List;

/** The search history of the trade-talk search, one keyword a row. */
public class GalderenHistoryAdapter extends ClickableAdapter {
    public final Context context;
    public final List<String> keywords;
    public final boolean selectable;

    public GalderenHistoryAdapter(Context context, List<String> keywords, boolean selectable) {
        this.context = context;
        this.keywords = keywords;
        this.selectable = selectable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        return holder(LayoutInflater.from(context).inflate(R.layout.item_layout_search_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(keywords.get(position));
        // Rebound on each bind so the tap reports this holder's current position.
        bindClick(holder);
    }

    @Override
    public int getItemCount() {
        // Follows keywords directly, so the caller notifies the adapter after changing that list.
        return keywords.size();
    }
}
