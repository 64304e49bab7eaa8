/*
 * Caches the seven views of an item row in a category list: two images, a rating bar and four text
 * labels. The adapter's bind step then only has to set content on them.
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

public class ItemInCategoryViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_image_view)
    public ImageView imgItem;
    @BindView(R.id.fav_image_view)
    public ImageView imgFav;
    @BindView(R.id.rating_bar)
    public AppCompatRatingBar ratingBar;
    @BindView(R.id.item_name_text_view)
    public AppCompatTextView tvName;
    @BindView(R.id.verified_text_view)
    public AppCompatTextView tvVerified;
    @BindView(R.id.offer_text_view)
    public AppCompatTextView tvOffer;
    @BindView(R.id.distance_text_view)
    public AppCompatTextView tvDistance;

    public ItemInCategoryViewHolder(View itemView) {
        super(itemView);
        // Binding happens once per holder. RecyclerView recycles holders, so these references stay
        // valid when the holder is rebound to different items.
        ButterKnife.bind(this, itemView);
    }
}
