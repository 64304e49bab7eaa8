/*
 * Lists store reviews with the reviewer's avatar, name, comment and star rating, and reports taps
 * on a review by its current position through ItemRateCallback. addAll appends to the list given
 * at construction without notifying, while refresh replaces its contents and redraws all rows.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.store.StoreReview;
import com.lanlenix.ui.viewholders.ItemRateViewHolder;
import com.lanlenix.util.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemRateAdapter extends RecyclerView.Adapter<ItemRateViewHolder> {
    private List<StoreReview> data;
    private ItemRateCallback callback;

    public ItemRateAdapter(List<StoreReview> data, ItemRateCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ItemRateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_rate, null);
        // WRAP_CONTENT height lets each row grow with its comment text.
        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ItemRateViewHolder(v);
    }

    public void addAll(ArrayList<StoreReview> ratings) {
        data.addAll(ratings);
    }

    /**
     * The argument must not be the adapter's own list, since clear would empty it before the copy.
     */
    public void refresh(ArrayList<StoreReview> ratings) {
        data.clear();
        data.addAll(ratings);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemRateViewHolder holder, int position) {

        PicassoUtils.loadImageFromRelativeUrl(holder.imgUser, data.get(position).clientAvatarUrl);
        holder.tvUserName.setText(data.get(position).clientName);
        holder.tvComment.setText(data.get(position).storeComment);
        // intValue() drops any fractional part, so 4.7 shows as 4 stars, and a null startsNum
        // throws.
        holder.ratingBar.setRating(data.get(position).startsNum.intValue());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time and is NO_POSITION (-1) if the row has been
                // removed.
                callback.itemRateClicked(holder.getAdapterPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ItemRateCallback {
        void itemRateClicked(int position);
    }
}
