/*
 * Lists current orders for the delivering side: client avatar, name, date, time, labelled order
 * number and driver fee. Row, details and location taps are forwarded to a
 * CurrentOrderDeliveryCallback as adapter positions read at tap time. The adapter has no method
 * that changes data, so the owner edits the list it passed in and notifies.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.OrderModel;
import com.lanlenix.ui.viewholders.CurrentOrderDeliveryViewHolder;
import com.lanlenix.util.PicassoUtils;

import java.util.List;

public class CurrentOrderDeliveryAdapter extends RecyclerView.Adapter<CurrentOrderDeliveryViewHolder> {

    private List<OrderModel> data;
    private CurrentOrderDeliveryCallback callback;

    public CurrentOrderDeliveryAdapter(List<OrderModel> data, CurrentOrderDeliveryCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public CurrentOrderDeliveryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_order_delivery, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new CurrentOrderDeliveryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final CurrentOrderDeliveryViewHolder holder, final int position) {

        // The avatar value is a relative path, so it goes through the relative loader.
        PicassoUtils.loadImageFromRelativeUrl(holder.imgItem, data.get(position).clientAvatarUrl);

        holder.tvName.setText(data.get(position).clientName);
        holder.tvDateTime.setText(data.get(position).orderDate);
        holder.tvHourTime.setText(data.get(position).orderTime);

        // Order Number.
        String orderNumberStr = holder.tvOrderNumber.getContext().getString(R.string.order_number) + " " + String.valueOf(data.get(position).orderId);
        // The label resource, a space, then the id; for example, id 57 shows as the label followed
        // by " 57". The fee on the next line goes through Float.valueOf into the R.string.sr
        // format.
        holder.tvOrderNumber.setText(orderNumberStr);

        // Rate.
        holder.tvCost.setText(String.format(holder.itemView.getContext().getString(R.string.sr), Float.valueOf(data.get(position).driverFees)));

        // getAdapterPosition is read when tapped, not when bound, so the callback gets the row's
        // current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.orderItemClicked(holder.getAdapterPosition());
            }
        });

        holder.tvItemDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.orderDetailsClicked(holder.getAdapterPosition());
            }
        });

        holder.tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.locationClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Each position indexes the list passed to the constructor and may be NO_POSITION (-1) for a
     * row being removed.
     */
    public interface CurrentOrderDeliveryCallback {
        void orderItemClicked(int position);

        void orderDetailsClicked(int position);

        void locationClicked(int position);
    }
}
