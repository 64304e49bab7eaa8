/*
 * Base for RecyclerView text lists with one selected row. Subclasses supply getText; binding sets
 * the text, gives the selected row a white background and the others a transparent one, and
 * connects the tap listener.
 */
package com.lanlenix.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One line of text a row for the shop's pick lists (places, brands, items, regions, warehouses,
 * categories); the selected row is highlighted and a tapped row reports its position.
 */
public abstract class TextListAdapter<T> extends RecyclerView.Adapter<TextListAdapter.Holder> {
    public Context context;
    public List<T> items;
    /**
     * -1 matches no position, so no row is highlighted until one is chosen.
     */
    public int selectedPosition = -1;
    public OnItemClickListener listener;

    public TextListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract String getText(T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index; the highlight moves only when the affected rows are bound again, for
     * example after a notify call.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // getText is called again on each bind, so changed item data shows up after a rebind.
        holder.text.setText(getText(items.get(position)));
        // Setting both colours is needed because recycled holders would otherwise keep a highlight
        // from another row.
        holder.itemView.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // Reading the position at tap time keeps the reported index right after inserts or
            // removals.
            if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView text;

        public Holder(View itemView) {
            super(itemView);
            // Matches the only layout this class inflates, simple_list_item_1.
            text = itemView.findViewById(android.R.id.text1);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
