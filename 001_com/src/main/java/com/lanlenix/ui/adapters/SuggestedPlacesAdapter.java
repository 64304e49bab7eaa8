/*
 * Shows suggested places as rows with an image, name, address and distance. Row taps go to the
 * callback with the holder's current adapter position. On each bind, the address text direction
 * follows the app language, and the distance is formatted through a localized string resource. The
 * list is kept by reference: refresh replaces its contents and redraws, while addAll only appends.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.store.SuggestedPlaceModel;
import com.lanlenix.ui.viewholders.SuggestedPlacesViewHolder;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.PicassoUtils;

import java.util.List;

public class SuggestedPlacesAdapter extends RecyclerView.Adapter<SuggestedPlacesViewHolder> {
    private List<SuggestedPlaceModel> data;
    private SuggestedPlacesCallback callback;

    public SuggestedPlacesAdapter(List<SuggestedPlaceModel> data, SuggestedPlacesCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public SuggestedPlacesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_suggested_place, null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SuggestedPlacesViewHolder(convertView);
    }

    /**
     * Clears the stored list, copies in the new places and redraws every row.
     */
    public void refresh(List<SuggestedPlaceModel> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends without notifying, so the caller must notify the adapter for the new rows to show.
     */
    public void addAll(List<SuggestedPlaceModel> data) {
        this.data.addAll(data);
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestedPlacesViewHolder holder, int i) {
        // The place image is handed to PicassoUtils as a relative URL.
        PicassoUtils.loadImageFromRelativeUrl(holder.imgPlace, data.get(i).imageUrl);
        holder.tvName.setText(data.get(i).name);
        holder.tvAddress.setText(data.get(i).address);
        // Direction is set from the app language alone: English forces left-to-right and any other
        // language forces right-to-left, whatever characters the address holds.
        if (AppSpecificUtil.isEnglish())
            holder.tvAddress.setTextDirection(View.TEXT_DIRECTION_LTR);
        else
            holder.tvAddress.setTextDirection(View.TEXT_DIRECTION_RTL);
        // The distance is turned into a String before formatting, so R.string.km must take a
        // string argument. A distance of 2.5 is inserted as "2.5".
        holder.tvDistance.setText(String.format(holder.itemView.getContext().getString(R.string.km), data.get(i).distanceInKM + ""));
        // The position is read when the tap happens, so it still matches the row after the list
        // changes.
        holder.itemView.setOnClickListener(view -> callback.placeClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Implemented by the hosting screen; it receives the adapter position of the tapped place.
     */
    public interface SuggestedPlacesCallback {
        void placeClicked(int position);
    }
}
