/*
 * Holds the same two images as the client variant plus a third ImageView, imgRemove. ButterKnife
 * binds all three when the holder is built, so an adapter can use imgRemove straight away.
 */
package com.lanlenix.ui.viewholders;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class ImageOfferSellerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_image_view)
    public ImageView imgItem;
    @BindView(R.id.offer_image_view)
    public ImageView imgOffer;
    @BindView(R.id.remove_image_view)
    public ImageView imgRemove;

    public ImageOfferSellerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
