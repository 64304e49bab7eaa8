/*
 * Shows favorite items in a RecyclerView, each row with the item's images, name, formatted
 * distance, rating and a heart that is red or gray by inFavourites. Taps on the row and on the
 * heart go through FavoriteCallback with the row's position at click time. refresh and addAll
 * change the same list the adapter was built with.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.store.ItemInCategoryModel;
import com.lanlenix.ui.viewholders.FavoriteViewHolder;
import com.lanlenix.util.PicassoUtils;
import com.lanlenix.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteViewHolder> {
    private List<ItemInCategoryModel> data;
    private FavoriteCallback callback;

    public FavoriteAdapter(List<ItemInCategoryModel> data, FavoriteCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so its layout params are set here: full width,
        // and a height from SizeUtils.adjustWithDP(90f).
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                SizeUtils.adjustWithDP(90f, parent.getContext())));
        return new FavoriteViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final FavoriteViewHolder holder, int position) {

        if (data.get(position).inFavourites) {
            holder.imgFav.setImageResource(R.drawable.favourite_red);
        } else {
            holder.imgFav.setImageResource(R.drawable.favourite_gray);
        }


        PicassoUtils.loadImageFromRelativeUrl(holder.imgItem, data.get(position).avatarUrl);
        PicassoUtils.loadImageFromRelativeUrl(holder.imgCategory, data.get(position).categoryImageUrl);
        holder.tvName.setText(data.get(position).name);
        // The R.string.km text is used as a format pattern, with distanceInKM as its argument.
        holder.tvDistance.setText(String.format(holder.itemView.getContext().getString(R.string.km),
                data.get(position).distanceInKM));
        holder.ratingBar.setRating(data.get(position).totalRate);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the tap happens, so it matches the row's current
                // place, and RecyclerView gives NO_POSITION (-1) if the row is gone.
                callback.itemFavoriteClicked(holder.getAdapterPosition());
            }
        });

        holder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.favoriteIconClicked(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Clears and refills the stored list, which is the constructor's list object, then redraws
     * every row. favoriteList must not be that same object, or the clear would empty it first.
     */
    public void refresh(ArrayList<ItemInCategoryModel> favoriteList) {
        data.clear();
        data.addAll(favoriteList);
        notifyDataSetChanged();
    }

    /**
     * Appends without any notify call, so the new rows appear only after a later notify.
     */
    public void addAll(ArrayList<ItemInCategoryModel> favoriteList) {
        data.addAll(favoriteList);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface FavoriteCallback {
        void itemFavoriteClicked(int adapterPosition);

        void favoriteIconClicked(int adapterPosition);
    }

}
