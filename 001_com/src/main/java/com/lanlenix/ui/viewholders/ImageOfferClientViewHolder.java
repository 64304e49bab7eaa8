/*
 * Holds two image views of one row, imgItem and imgOffer, for a RecyclerView adapter. ButterKnife
 * fills both in the constructor, so they are usable as soon as the holder exists.
 */
package com.lanlenix.ui.viewholders;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class ImageOfferClientViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_image_view)
    public ImageView imgItem;
    @BindView(R.id.offer_image_view)
    public ImageView imgOffer;

    public ImageOfferClientViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
