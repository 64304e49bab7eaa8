/*
 * Renders notification models into 75 dp rows, and each item's clickable flag decides how the row
 * is filled. Non-clickable items show their body as plain text beside a fixed logo. Clickable
 * items parse the body as JSON for the name, details and avatar, and hide the plain-text view once
 * name and details are read. Row and close-icon taps go to the callback with the holder's current
 * adapter position. The list is kept by reference, and this class offers no methods to change it.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.NotificationItemModel;
import com.lanlenix.ui.viewholders.NotificationDeliveryViewHolder;
import com.lanlenix.util.PicassoUtils;
import com.lanlenix.util.SizeUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDeliveryAdapter extends RecyclerView.Adapter<NotificationDeliveryViewHolder> {
    private static final String TAG = "NotificationDeliveryAdapter";
    private List<NotificationItemModel> data;
    private NotificationDeliveryCallback callback;

    public NotificationDeliveryAdapter(List<NotificationItemModel> data, NotificationDeliveryCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public NotificationDeliveryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification_delivery, null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                SizeUtils.adjustWithDP(75, viewGroup.getContext())));
        return new NotificationDeliveryViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull final NotificationDeliveryViewHolder holder, int i) {
        // The small image is hidden on every row.
        holder.imgItemSmall.setVisibility(View.GONE);
        if (!data.get(i).clickable) {
            holder.itemView.setClickable(false);
            holder.itemView.setOnClickListener(null);
            holder.tvName.setVisibility(View.GONE);
            // The body is shown as-is, and the fixed logo replaces any avatar left on a recycled
            // holder.
            holder.tvClientText.setText(data.get(i).body);
            holder.tvClientText.setVisibility(View.VISIBLE);
            holder.tvDetails.setVisibility(View.GONE);
            holder.imgItem.setImageResource(R.drawable.smm_chat_logo);
        } else {
            holder.itemView.setOnClickListener(view -> callback.itemNotificationClicked(holder.getAdapterPosition()));
            holder.itemView.setClickable(true);
            holder.tvDetails.setVisibility(View.VISIBLE);
            holder.tvClientText.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvHour.setText(data.get(i).time);

            // Rejected offers and cancelled orders still render from JSON but get no tap handling,
            // which undoes the listener set just above.
            if (data.get(i).type.trim().equals("REJECTED_OFFER") || data.get(i).type.trim().equals("ORDER_CANCELED")) {
                holder.itemView.setClickable(false);
                holder.itemView.setOnClickListener(null);
            }

            try {
                // The body needs subContent, content and avatarUrl. Whichever key is missing first
                // throws JSONException there, and the views after that step are left as the
                // recycled holder had them.
                JSONObject jsonObject = new JSONObject(data.get(i).body);

                String nameAndDate = jsonObject.getString("subContent");
                holder.tvName.setText(String.valueOf(nameAndDate));

                String details = jsonObject.getString("content");
                holder.tvDetails.setText(details);

                // Reached only after both subContent and content have been read successfully.
                holder.tvClientText.setVisibility(View.GONE);

                // There is no emptiness check on avatarUrl here. If the key is absent, getString
                // throws and the image keeps its previous picture.
                PicassoUtils.loadImageFromRelativeUrl(holder.imgItem, jsonObject.getString("avatarUrl"));

            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }

        }

        // Close taps report the holder's position at the time of the tap.
        holder.imgClose.setOnClickListener(view -> callback.closeIconClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Implemented by the hosting screen. Both methods receive the adapter position of the tapped
     * row.
     */
    public interface NotificationDeliveryCallback {
        void itemNotificationClicked(int position);

        void closeIconClicked(int position);
    }
}
