/*
 * Lists orders open to drivers, with client avatar, name, delivery time name, date, time and order
 * number. Each row whose destination lies more than 30 from the driver's current position, as
 * measured by LocationUtil.distFrom, is collapsed. The position comes from the constructor or
 * updateLocation, and while it is null every row shows. Row, apply, location and details taps go
 * to a DeliveryItemCallback as adapter positions read at tap time.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.lanlenix.R;
import com.lanlenix.api.OrderModel;
import com.lanlenix.ui.viewholders.DeliveryItemViewHolder;
import com.lanlenix.util.LocationUtil;
import com.lanlenix.util.PicassoUtils;

import java.util.List;

public class DeliveryItemAdapter extends RecyclerView.Adapter<DeliveryItemViewHolder> {

    private List<OrderModel> data;
    private DeliveryItemCallback callback;

    /**
     * May be null, which turns off the distance filter; updateLocation only stores a new value.
     */
    private LatLng mCurrentLatLng;

    public DeliveryItemAdapter(List<OrderModel> data, LatLng mCurrentLatLng, DeliveryItemCallback callback) {
        this.data = data;
        this.callback = callback;
        this.mCurrentLatLng = mCurrentLatLng;
    }

    @NonNull
    @Override
    public DeliveryItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new DeliveryItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final DeliveryItemViewHolder holder, final int position) {

        PicassoUtils.loadImageFromRelativeUrl(holder.imgItem, data.get(position).clientAvatarUrl);

        holder.tvName.setText(data.get(position).clientName);
        holder.tvTextTime.setText(data.get(position).deliveryTimeName);
        holder.tvDateTime.setText(data.get(position).orderDate);
        holder.tvHourTime.setText(data.get(position).orderTime);

        // Order Number.
        String orderNumberStr = holder.tvOrderNumber.getContext().getString(R.string.order_number) + " " + data.get(position).orderId;
        // The label resource, a space, then the id, joined by string concatenation.
        holder.tvOrderNumber.setText(orderNumberStr);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.deliveryItemClicked(holder.getAdapterPosition());
            }
        });

        holder.tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.deliveryApplyClicked(holder.getAdapterPosition());
            }
        });

        holder.tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.deliveryLocationClicked(holder.getAdapterPosition());
            }
        });

        holder.tvItemDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.orderDetailsClicked(holder.getAdapterPosition());
            }
        });


        // Do not show this order if they are not in specific area of Driver
        if (mCurrentLatLng != null && LocationUtil.distFrom(Double.valueOf(data.get(position).orderDestinationLatitude), Double.valueOf(data.get(position).orderDestinationLongitude), mCurrentLatLng.latitude, mCurrentLatLng.longitude) > 30) {
            // Hidden rows stay in getItemCount but get GONE and 0 by 0 params, so they take no
            // space. The test is strictly greater than 30: a distance of 31.2 collapses the row,
            // while exactly 30 keeps it.
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));

        } else {
            // Visibility and full-width params are restored here because the holder may be
            // recycled from a collapsed row.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Rows already bound keep their visibility until they are rebound, so the owner must notify
     * for the new position to apply.
     */
    public void updateLocation(LatLng mCurrentLatLng) {
        this.mCurrentLatLng = mCurrentLatLng;
    }


    /**
     * Each position indexes the list passed to the constructor and may be NO_POSITION (-1) for a
     * row being removed.
     */
    public interface DeliveryItemCallback {
        void deliveryItemClicked(int position);

        void deliveryApplyClicked(int position);

        void deliveryLocationClicked(int position);

        void orderDetailsClicked(int position);
    }

}
