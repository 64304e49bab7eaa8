/*
 * Shows the items of a category in a RecyclerView, each row with image, name, distance, rating,
 * offer label, verified style and a favorite heart. Row taps pass the whole model to
 * ItemCategoryCallback, and heart taps pass the position with the item's id and favorite flag.
 * notifyFavouriteItemChanged flips that flag for one row and redraws that row.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.store.ItemInCategoryModel;
import com.lanlenix.ui.viewholders.ItemInCategoryViewHolder;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.PicassoUtils;
import com.lanlenix.util.SizeUtils;
import com.lanlenix.util.UiUtil;

import java.util.List;

public class ItemInCategoryAdapter extends RecyclerView.Adapter<ItemInCategoryViewHolder> {
    private List<ItemInCategoryModel> data;
    private ItemCategoryCallback callback;

    public ItemInCategoryAdapter(List<ItemInCategoryModel> data, ItemCategoryCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ItemInCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without a parent, then given full width and a height from
        // SizeUtils.adjustWithDP(100f).
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_in_category, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                SizeUtils.adjustWithDP(100f, parent.getContext())));
        return new ItemInCategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemInCategoryViewHolder holder, int position) {

        if (data.get(position).inFavourites) {
            holder.imgFav.setImageResource(R.drawable.favourite_red);
        } else {
            holder.imgFav.setImageResource(R.drawable.favourite_gray);
        }


        holder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported position is read at click time, but the id and flag come from the
                // position captured when this row was bound.
                callback.favItemCategoryClicked(holder.getAdapterPosition(), data.get(position).id, data.get(position).inFavourites);
            }
        });

        if (data.get(position).hasOffers) {
            holder.tvOffer.setVisibility(View.VISIBLE);
        } else {
            holder.tvOffer.setVisibility(View.GONE);
        }


        // avatarUrl is joined to AppSpecificUtil.getBaseApplicationUrl() by plain string
        // concatenation, so it must be a path that fits directly after that base.
        PicassoUtils.loadImageFromUrl(holder.imgItem, AppSpecificUtil.getBaseApplicationUrl()+data.get(position).avatarUrl);
        holder.tvName.setText(data.get(position).name);
        // A null distance gives empty text instead of a formatted R.string.km value. The text is
        // cleared explicitly because the holder may be recycled.
        if (data.get(position).distanceInKM != null) {
            holder.tvDistance.setText(String.format(holder.itemView.getContext().getString(R.string.km),
                    data.get(position).distanceInKM));
        } else {
            holder.tvDistance.setText("");
        }
        holder.ratingBar.setRating(data.get(position).totalRate);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the model at the bind-time position rather than looking it up again at
                // click time.
                callback.itemCategoryClicked(data.get(position));
            }
        });

        if (data.get(position).isVerified) {
            UiUtil.verifiedUser(holder.tvVerified);
        } else {
            UiUtil.notVerifiedUser(holder.tvVerified);
        }

    }


    /**
     * Appends without a notify call, so the rows show only after a later notify.
     */
    public void addAll(List<ItemInCategoryModel> itemInCategory) {
        data.addAll(itemInCategory);
    }

    /**
     * Clears and refills the stored list, also without notifying. The argument must not be that
     * same list, or the clear empties it first.
     */
    public void refresh(List<ItemInCategoryModel> itemInCategory) {
        data.clear();
        data.addAll(itemInCategory);
    }

    public void notifyFavouriteItemChanged(int adapterPosition) {
        // Inverts inFavourites and redraws only that row. For example, row 3 with true becomes
        // false, and its heart turns gray on rebind.
        data.get(adapterPosition).inFavourites = !data.get(adapterPosition).inFavourites;
        notifyItemChanged(adapterPosition);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ItemCategoryCallback {
        void itemCategoryClicked(ItemInCategoryModel itemInCategoryModel);

        void favItemCategoryClicked(int adapterPosition, int id, boolean inFavourites);
    }

}
