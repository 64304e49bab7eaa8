/*
 * Place history rows from GalderenHistoryAdapter plus one selected row, whose position is kept in
 * selectedPosition.
 */
package com.lanlenix.found.adapter.galderen;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The places used before for posts; the chosen one is shown selected. */
public class LocationHistoryAdapter extends GalderenHistoryAdapter {
    /**
     * -1 selects none.
     */
    public int selectedPosition = -1;

    public LocationHistoryAdapter(Context context, List<String> places) {
        super(context, places, true);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws all rows so the earlier selection is cleared.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set after the text and click are bound, on or off each time, so a recycled row drops an
        // old selection.
        holder.itemView.setSelected(position == selectedPosition);
    }
}
