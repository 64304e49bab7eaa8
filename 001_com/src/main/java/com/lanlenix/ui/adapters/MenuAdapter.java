/*
 * Draws a navigation menu from two parallel lists, icon resources and labels, read at the same
 * index, and highlights one selected row. A tap records the row as selected, reports it through
 * MenuCallback and redraws every row, so only that row keeps the highlight.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.ui.viewholders.MenuViewHolder;
import com.lanlenix.util.SizeUtils;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

    /**
     * imgRes must hold at least as many entries as nameRes, since the count comes from nameRes.
     */
    private List<Integer> imgRes;
    private List<String> nameRes;
    /**
     * -1 means no row is highlighted until the first tap.
     */
    private int selectedPosition = -1;

    private MenuCallback callback;

    public MenuAdapter(List<Integer> imgRes, List<String> nameRes, MenuCallback callback) {
        this.imgRes = imgRes;
        this.nameRes = nameRes;
        this.callback = callback;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_navigation, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                SizeUtils.adjustWithDP(55f, parent.getContext())));
        return new MenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MenuViewHolder holder, int position) {
        holder.imgMenu.setImageResource(imgRes.get(position));
        holder.tvMenu.setText(nameRes.get(position));

        if (selectedPosition == position) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_light));
            holder.indicatorView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            // INVISIBLE keeps the indicator's space, so a row has the same layout whether it is
            // selected or not.
            holder.indicatorView.setVisibility(View.INVISIBLE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                callback.menuItemClicked(selectedPosition);
                // A full redraw is needed because the previously selected row must lose its
                // highlight. For example, with row 0 selected, tapping row 2 turns row 0 white and
                // row 2 red_light.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return nameRes.size();
    }

    public interface MenuCallback {
        void menuItemClicked(int position);
    }

}
