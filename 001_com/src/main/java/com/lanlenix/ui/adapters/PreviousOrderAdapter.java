/*
 * Shows past orders as rows with the other party's name, the date, the time and the order id. Row
 * taps go to the callback with the holder's current adapter position. Which name appears depends
 * on the user type read from DataCenter on each bind. The list is kept by reference: refresh
 * replaces its contents and redraws, while addAll only appends.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.OrderModel;
import com.lanlenix.ui.viewholders.PreviousOrderViewHolder;
import com.lanlenix.util.DataCenter;

import java.util.ArrayList;
import java.util.List;

public class PreviousOrderAdapter extends RecyclerView.Adapter<PreviousOrderViewHolder> {

    private List<OrderModel> data;
    private PreviousOrderCallback callback;

    public PreviousOrderAdapter(List<OrderModel> data, PreviousOrderCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public PreviousOrderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_previous_order, null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PreviousOrderViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull PreviousOrderViewHolder holder, int i) {
        // A MOBILE_CLIENT user sees the driver's name and every other user type sees the client's
        // name. equals is called on the stored type, so it must not be null here.
        if (DataCenter.getInstance().getUserType().equals("MOBILE_CLIENT"))
            holder.tvName.setText(data.get(i).driverName);
        else
            holder.tvName.setText(data.get(i).clientName);

        holder.tvDateTime.setText(data.get(i).orderDate);
        holder.tvHourTime.setText(data.get(i).orderTime);


        // Converted to text first, because passing a number to TextView.setText(int) would be read
        // as a string resource id.
        String orderid = String.valueOf(data.get(i).orderId);
        holder.tvOrderNumber.setText(orderid);
        // The position is read when the tap happens, so it still matches the row after the list
        // changes.
        holder.itemView.setOnClickListener(view -> callback.orderItemClicked(holder.getAdapterPosition()));
    }

    /**
     * Appends without notifying, so the caller must notify the adapter for the new rows to appear.
     */
    public void addAll(ArrayList<OrderModel> items) {
        this.data.addAll(items);
    }

    /**
     * Clears the shared list, copies in the new orders and redraws every row.
     */
    public void refresh(ArrayList<OrderModel> nexList) {
        data.clear();
        data.addAll(nexList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Implemented by the hosting screen; it receives the adapter position of the tapped order.
     */
    public interface PreviousOrderCallback {
        void orderItemClicked(int position);
    }
}
