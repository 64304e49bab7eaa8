/*
 * Holds a current-order row on the delivery side: item image, item name and details, date, hour,
 * order number, cost and location. ButterKnife fills all eight fields in the constructor, so an
 * adapter can set text and images on them directly.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class CurrentOrderDeliveryViewHolder extends RecyclerView.ViewHolder {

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

    @BindView(R.id.cost_text_view)
    public AppCompatTextView tvCost;

    @BindView(R.id.location_text_view)
    public AppCompatTextView tvLocation;


    public CurrentOrderDeliveryViewHolder(View itemView) {
        super(itemView);
        // Fails with an exception naming the field if the row lacks any of the eight ids.
        ButterKnife.bind(this, itemView);
    }
}
