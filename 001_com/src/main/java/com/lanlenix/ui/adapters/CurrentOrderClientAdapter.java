/*
 * Lists a client's current orders, showing driver name, date, time and order number in each row.
 * Row, details and cancel taps are forwarded to a CurrentOrderClientCallback as adapter positions.
 * The list is held by reference: refresh replaces its content and redraws, while addAll appends
 * without notifying, so the caller must notify afterwards.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.OrderModel;
import com.lanlenix.ui.viewholders.CurrentOrderClientViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CurrentOrderClientAdapter extends RecyclerView.Adapter<CurrentOrderClientViewHolder> {

    private List<OrderModel> data;
    private CurrentOrderClientCallback callback;

    public CurrentOrderClientAdapter(List<OrderModel> data, CurrentOrderClientCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public CurrentOrderClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_order_client, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new CurrentOrderClientViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final CurrentOrderClientViewHolder holder, final int position) {

        holder.tvName.setText(data.get(position).driverName);
        holder.tvDateTime.setText(data.get(position).orderDate);
        holder.tvHourTime.setText(data.get(position).orderTime);

        // Order Number.
        String orderNumberStr = String.valueOf(data.get(position).orderId);
        // The order id is shown as a bare number, without the label the delivery lists put in
        // front.
        holder.tvOrderNumber.setText(orderNumberStr);

        // Positions are read at tap time through getAdapterPosition, so they follow moves since
        // binding; for a row being removed this is RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.orderItemClicked(holder.getAdapterPosition());
            }
        });

        holder.tvOrderDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.orderDetailsClicked(holder.getAdapterPosition());
            }
        });

        holder.tvCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.cancelOrderClicked(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Nothing is redrawn until the caller invokes a notify method.
     */
    public void addAll(ArrayList<OrderModel> models) {
        data.addAll(models);
    }

    /**
     * Clears before adding, so the list ends up holding exactly the given models in their order.
     */
    public void refresh(ArrayList<OrderModel> models) {
        data.clear();
        data.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Each position indexes the list passed to the constructor.
     */
    public interface CurrentOrderClientCallback {
        void orderItemClicked(int position);

        void orderDetailsClicked(int position);

        void cancelOrderClicked(int position);
    }
}
