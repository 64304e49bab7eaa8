/*
 * Shows notification models as 75 dp rows holding only the body text and the time. Row taps and
 * close-icon taps go to the callback with the holder's current adapter position. The body is shown
 * as plain text with no JSON parsing, and every row is tappable. The list is kept by reference and
 * changed in place by refresh, addAll and removeAll.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.NotificationItemModel;
import com.lanlenix.ui.viewholders.NotificationSellerViewHolder;
import com.lanlenix.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationSellerAdapter extends RecyclerView.Adapter<NotificationSellerViewHolder> {

    /**
     * Shared with the caller, so changes made here are visible to the caller's list.
     */
    private List<NotificationItemModel> data;
    private NotificationSellerCallback callback;

    public NotificationSellerAdapter(List<NotificationItemModel> data, NotificationSellerCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public NotificationSellerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification_seller, null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                SizeUtils.adjustWithDP(75, viewGroup.getContext())));
        return new NotificationSellerViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationSellerViewHolder holder, int i) {
        // The body is displayed raw, with no parsing.
        holder.tvName.setText(data.get(i).body);
        holder.tvHour.setText(data.get(i).time);
        // The position is read when the tap happens, so it still matches the row after inserts or
        // removals.
        holder.itemView.setOnClickListener(view -> callback.itemNotificationClicked(holder.getAdapterPosition()));
        holder.imgClose.setOnClickListener(view -> callback.closeIconClicked(holder.getAdapterPosition()));
    }

    /**
     * Clears the shared list, copies in the new items and redraws every row.
     */
    public void refresh(ArrayList<NotificationItemModel> nexList) {
        data.clear();
        data.addAll(nexList);
        notifyDataSetChanged();
    }

    /**
     * No notify call is made here, so the caller must notify the adapter after appending for the
     * new rows to show.
     */
    public void addAll(ArrayList<NotificationItemModel> items) {
        this.data.addAll(items);
    }

    /**
     * Empties the shared list and redraws, leaving zero rows.
     */
    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface NotificationSellerCallback {
        void itemNotificationClicked(int position);

        void closeIconClicked(int position);
    }
}
