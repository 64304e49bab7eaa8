/*
 * An adapter over a caller-owned list of names. It borrows TitleAdapter's Holder and row layout
 * and fills only the title view.
 */
package com.lanlenix.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;

import java.util.List;

/**
 * The company's white list, one name a row. A tap on a row goes to the item click listener with the
 * row's position.
 */
public class WhiteListAdapter extends RecyclerView.Adapter<TitleAdapter.Holder> {
    public final Context context;
    public final List<String> names;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public WhiteListAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TitleAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_title_row, parent, false));
    }

    @Override
    public void onBindViewHolder(TitleAdapter.Holder holder, int position) {
        // The tag view is never set here, so it keeps whatever the row layout defines.
        holder.title.setText(names.get(position));
        holder.itemView.setOnClickListener(v -> {
            // The position is looked up when the row is clicked, so the listener gets the row's
            // current place. A null listener makes the tap do nothing.
            if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list size live; the caller must notify the adapter after changing the list.
        return names.size();
    }
}
