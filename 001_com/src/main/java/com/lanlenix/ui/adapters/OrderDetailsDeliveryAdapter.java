/*
 * Lists the stores of an order as 90 dp rows, each showing the store avatar, name and total
 * rating. Each row has two tap targets, the details text and the location text. Each target
 * reports the holder's current adapter position through its own callback method, and the host maps
 * that position back into the list it passed in.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.cart.OrderItemDetails;
import com.lanlenix.ui.viewholders.OrderDetailsDeliveryViewHolder;
import com.lanlenix.util.PicassoUtils;
import com.lanlenix.util.SizeUtils;

import java.util.List;

public class OrderDetailsDeliveryAdapter extends RecyclerView.Adapter<OrderDetailsDeliveryViewHolder> {
    private List<OrderItemDetails> data;
    private ItemOrderDetailsCallback callback;

    public OrderDetailsDeliveryAdapter(List<OrderItemDetails> data, ItemOrderDetailsCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public OrderDetailsDeliveryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so full-width, 90 dp high params are set by hand below.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_details_delivery, null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                SizeUtils.adjustWithDP(90, viewGroup.getContext())));
        return new OrderDetailsDeliveryViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailsDeliveryViewHolder holder, int i) {
        // The store avatar is handed to PicassoUtils as a relative URL.
        PicassoUtils.loadImageFromRelativeUrl(holder.imgItem, data.get(i).storeAvatarUrl);
        holder.tvName.setText(data.get(i).storeName);
        // setRating takes a float, so the store's total rate fills the bar directly.
        holder.ratingBar.setRating(data.get(i).storeTotalRate);
        // Only the two text views take taps; the row itself has no listener.
        holder.tvDetails.setOnClickListener(view -> callback.orderDetailsClicked(holder.getAdapterPosition()));
        holder.tvLocation.setOnClickListener(view -> callback.locationClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Both methods receive the adapter position of the row whose text was tapped.
     */
    public interface ItemOrderDetailsCallback {
        void orderDetailsClicked(int position);

        void locationClicked(int position);
    }
}
