/*
 * Base for the RecyclerView adapters here: subclasses build holders with holder and call bindClick
 * on each bind, and a tap then reaches the listener set by setOnItemClickListener with the
 * holder's current adapter position.
 */
package com.lanlenix.found.adapter.galderen;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows report clicks by position.
 */
public abstract class ClickableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(android.view.View view, int position);
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Call from onBindViewHolder. */
    public void bindClick(RecyclerView.ViewHolder holder) {
        // The position is read at click time, not bind time, so it stays right after items move.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    public static RecyclerView.ViewHolder holder(android.view.View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
