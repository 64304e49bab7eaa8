/*
 * Lists string options for a selection dialog, one per row using the dialog item layout, and
 * reports the tapped row's position to an optional listener.
 */
package com.lanlenix.mall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;

import java.util.List;

/**
 * Rows of text options for the option dialogs; a tapped row reports its position.
 */
public class OptionDialogHolder extends RecyclerView.Adapter<OptionDialogHolder.Holder> {
    public List<String> options;
    public OnItemClickListener listener;

    public OptionDialogHolder(List<String> options) {
        this.options = options;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates layout_basedialog_selectdialog_item, and the holder expects a
        // TextView with id tv in it.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_basedialog_selectdialog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.text.setText(options.get(position));
        holder.itemView.setOnClickListener(v -> {
            // The adapter position is read at tap time, so a row that has moved since it was bound
            // still reports where it is now; with no listener set, taps are ignored.
            if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null options list shows no rows.
        return options == null ? 0 : options.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
