/*
 * Lists the stores in a client's cart as fixed-height rows showing avatar, name and rating, and
 * reports taps through ItemCartClientCallback. In preview mode the remove button is hidden.
 * Otherwise, tapping it or the row passes the row's current adapter position to the callback.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.cart.OrderItemDetails;
import com.lanlenix.ui.viewholders.CartClientViewHolder;
import com.lanlenix.util.PicassoUtils;
import com.lanlenix.util.SizeUtils;

import java.util.List;

public class CartClientAdapter extends RecyclerView.Adapter<CartClientViewHolder> {

    private List<OrderItemDetails> data;
    /**
     * When true the list is read-only and rows show no remove button.
     */
    private final boolean openAsPreview;
    private ItemCartClientCallback callback;

    public CartClientAdapter(List<OrderItemDetails> data, boolean openAsPreview, ItemCartClientCallback callback) {
        this.data = data;
        this.openAsPreview = openAsPreview;
        this.callback = callback;
    }

    @NonNull
    @Override
    public CartClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_client, null);
        // Rows are 90 dp tall, converted to pixels for this context.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                SizeUtils.adjustWithDP(90, parent.getContext())));
        return new CartClientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartClientViewHolder holder, int position) {
        PicassoUtils.loadImageFromRelativeUrl(holder.imgItem, data.get(position).storeAvatarUrl);
        holder.tvName.setText(data.get(position).storeName);
        holder.ratingBar.setRating(data.get(position).storeTotalRate);

        if (openAsPreview) {
            holder.imgClose.setVisibility(View.GONE);
        } else {
            holder.imgClose.setVisibility(View.VISIBLE);
        }

        holder.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so it stays
                // correct after items move.
                callback.removeClicked(holder.getAdapterPosition());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.orderDetailsClicked(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Clears and refills the list given to the constructor in place, so the caller's list changes
     * too.
     */
    public void update(List<OrderItemDetails> d) {
        data.clear();
        data.addAll(d);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ItemCartClientCallback {
        void removeClicked(int pos);

        void orderDetailsClicked(int pos);
    }
}
