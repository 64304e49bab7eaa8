/*
 * Holds a delivery-item row: item image, name and details, date and hour, order number, an apply
 * label, location and a text-time label. ButterKnife assigns all nine fields during construction,
 * and they are public so an adapter can use them directly.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class DeliveryItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_image_view)
    public ImageView imgItem;

    @BindView(R.id.item_name_text_view)
    public AppCompatTextView tvName;

    @BindView(R.id.item_details_text_view)
    public AppCompatTextView tvItemDetails;

    @BindView(R.id.date_time_text_view)
    public AppCompatTextView tvDateTime;

    @BindView(R.id.hour_time_text_view)
    public AppCompatTextView tvHourTime;

    @BindView(R.id.order_number_text_view)
    public AppCompatTextView tvOrderNumber;

    @BindView(R.id.apply_text_view)
    public AppCompatTextView tvApply;

    @BindView(R.id.location_text_view)
    public AppCompatTextView tvLocation;

    @BindView(R.id.text_time_text_view)
    public AppCompatTextView tvTextTime;

    public DeliveryItemViewHolder(View itemView) {
        super(itemView);
        // Every id is required, so building this holder from a layout that lacks any of the nine
        // throws here.
        ButterKnife.bind(this, itemView);
    }
}
