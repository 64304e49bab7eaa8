/*
 * Standalone RecyclerView row holder for an order details row, holding an item image, a rating bar
 * and three text views for name, details and location.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class OrderDetailsDeliveryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_image_view)
    public ImageView imgItem;
    @BindView(R.id.rating_bar)
    public AppCompatRatingBar ratingBar;
    @BindView(R.id.item_name_text_view)
    public AppCompatTextView tvName;
    @BindView(R.id.item_details_text_view)
    public AppCompatTextView tvDetails;
    @BindView(R.id.location_text_view)
    public AppCompatTextView tvLocation;

    public OrderDetailsDeliveryViewHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind fills all five fields, and a layout missing any of the ids fails here
        // with IllegalStateException.
        ButterKnife.bind(this, itemView);
    }
}
