/*
 * A RecyclerView adapter over a caller-owned list of invoice titles. Holder finds the title and
 * tag views once per inflated row, onBindViewHolder fills them and attaches a click handler, and
 * the optional listener receives the clicked view and position. WhiteListAdapter reuses this
 * Holder and row layout.
 */
package com.lanlenix.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;
import com.lanlenix.model.CompanyTitleResult;

import java.util.List;

/**
 * The company's invoice titles, one row each; the default title is marked. A tap on a row goes to
 * the title click listener with the row's position.
 */
public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.Holder> {
    public final Context context;
    public final List<CompanyTitleResult.Infos> titles;
    public OnTitleClickListener listener;

    public interface OnTitleClickListener {
        void onTitleClick(View view, int position);
    }

    public TitleAdapter(Context context, List<CompanyTitleResult.Infos> titles) {
        this.context = context;
        this.titles = titles;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_title_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CompanyTitleResult.Infos info = titles.get(position);
        holder.title.setText(info.title);
        // The tag text is constant and only its visibility varies; GONE means non-default rows
        // reserve no space for it.
        holder.tag.setText("默认");
        // Visibility is set on both branches, so a recycled row never keeps the mark of another
        // title.
        holder.tag.setVisibility(info.is_default ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind, so it stays correct after
            // rows move. It can be RecyclerView.NO_POSITION while a row is being removed. The null
            // check allows the listener to be set after binding.
            if (listener != null) listener.onTitleClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * A static class that holds the two text views found in item_title_row, shared with
     * WhiteListAdapter.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView tag;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_row_title);
            tag = itemView.findViewById(R.id.tv_row_tag);
        }
    }
}
