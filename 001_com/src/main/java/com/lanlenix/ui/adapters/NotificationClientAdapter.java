/*
 * Binds a list of notification models into 75 dp rows, and each item's clickable flag picks one of
 * two ways to fill the same row. Non-clickable items show their raw body next to a fixed logo.
 * Clickable items parse the body as a JSON object to fill the name, details and avatar, and offers
 * also get a delivery cost and a star rating. Row taps and close-icon taps go to the callback with
 * the holder's current adapter position. The list is shared with the caller and is changed in
 * place by refresh, addAll and removeAll.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.NotificationItemModel;
import com.lanlenix.ui.viewholders.NotificationClientViewHolder;
import com.lanlenix.util.PicassoUtils;
import com.lanlenix.util.SizeUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClientAdapter extends RecyclerView.Adapter<NotificationClientViewHolder> {

    /**
     * Kept by reference, so refresh and removeAll also change the list the caller passed in.
     */
    private ArrayList<NotificationItemModel> data;
    private NotificationClientCallback callback;
    /**
     * Log tag used when a clickable item's body fails to parse as JSON.
     */
    private String TAG = NotificationClientAdapter.class.getSimpleName();

    public NotificationClientAdapter(ArrayList<NotificationItemModel> data, NotificationClientCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public NotificationClientViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the layout params have to be set by hand on the next line.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification_client, null);
        // Every row is full width and 75 dp high, converted to pixels for the current screen by
        // SizeUtils.adjustWithDP.
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                SizeUtils.adjustWithDP(75, viewGroup.getContext())));
        return new NotificationClientViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull final NotificationClientViewHolder holder, int i) {
        // The close icon is hidden on every row of this adapter, whatever the item type.
        holder.imgClose.setVisibility(View.GONE);
        // Holders are reused, so each branch resets click handling and the visibility of the views
        // it touches instead of relying on layout defaults.
        if (!data.get(i).clickable) {
            holder.itemView.setClickable(false);
            holder.itemView.setOnClickListener(null);
            holder.tvName.setVisibility(View.GONE);
            holder.tvNameDetails.setText(data.get(i).body);
            holder.tvHour.setVisibility(View.GONE);
            holder.tvDeliveryCost.setVisibility(View.GONE);
            holder.imgItem.setImageResource(R.drawable.smm_chat_logo);
            // An automatically deleted order is the only non-clickable type that still shows its
            // time, and its rating bar is hidden.
            if (data.get(i).type.trim().equals("ORDER_AUTOMATICALLY_DELETED")) {
                holder.ratingBar.setVisibility(View.GONE);
                holder.tvHour.setVisibility(View.VISIBLE);
                holder.tvHour.setText(data.get(i).time);
            }
        } else {
            // The position is read when the tap happens, not taken from the bound index i, so it
            // still matches the row after items shift.
            holder.itemView.setOnClickListener(view -> callback.itemNotificationClicked(holder.getAdapterPosition()));
            holder.itemView.setClickable(true);
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvHour.setVisibility(View.VISIBLE);
            holder.tvHour.setText(data.get(i).time);

            try {
                // A clickable body must be a JSON object with at least subContent and content. A
                // missing key or malformed text throws JSONException at that step, and views not
                // yet set keep whatever the recycled holder last showed.
                JSONObject jsonObject = new JSONObject(data.get(i).body);

                holder.tvName.setText(String.valueOf(jsonObject.getString("subContent")));
                // The avatar loads only when the key exists and is non-empty. Otherwise the image
                // view keeps its previous picture.
                if (jsonObject.has("avatarUrl") && !TextUtils.isEmpty(jsonObject.getString("avatarUrl")))
                    PicassoUtils.loadImageFromRelativeUrl(holder.imgItem, jsonObject.getString("avatarUrl"));

                if (data.get(i).type.trim().equals("ORDER_OFFER")) {
                    // content holds the details and the delivery cost separated by '|'
                    String[] data = jsonObject.getString("content").split("\\|");
                    holder.tvNameDetails.setText(data[0]);
                    holder.tvDeliveryCost.setText(data[1]);
                    holder.tvDeliveryCost.setVisibility(View.VISIBLE);
                    holder.tvCost.setVisibility(View.GONE);
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    // getInt turns a numeric rate into an int by dropping the fraction, so 4.6 is
                    // shown as 4 stars.
                    holder.ratingBar.setRating(jsonObject.getInt("driverTotalRate"));
                } else {
                    // Every other clickable type shows only the content text and the time.
                    holder.tvNameDetails.setText(jsonObject.getString("content"));
                    holder.tvName.setVisibility(View.GONE);
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.tvCost.setVisibility(View.GONE);
                    holder.tvDeliveryCost.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        if (data.get(i).clickable)
            holder.itemView.setOnClickListener(view -> callback.itemNotificationClicked(holder.getAdapterPosition()));
        // Close taps report the holder's position at the time of the tap.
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
     * Appends without notifying the RecyclerView, so the caller must call a notify method
     * afterwards for the new rows to appear.
     */
    public void addAll(ArrayList<NotificationItemModel> items) {
        this.data.addAll(items);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Empties the shared list and redraws, leaving zero rows.
     */
    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Implemented by the hosting screen. Both methods receive the adapter position of the tapped
     * row.
     */
    public interface NotificationClientCallback {
        void itemNotificationClicked(int position);

        void closeIconClicked(int position);
    }
}
