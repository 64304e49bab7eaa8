/*
 * Holds the views of a cart row: an item image, a close image, a rating bar, and name and details
 * text. ButterKnife assigns all five fields in the constructor.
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

public class CartClientViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_image_view)
    public ImageView imgItem;

    @BindView(R.id.close_image_view)
    public ImageView imgClose;

    @BindView(R.id.rating_bar)
    public AppCompatRatingBar ratingBar;

    @BindView(R.id.item_name_text_view)
    public AppCompatTextView tvName;

    @BindView(R.id.item_details_text_view)
    public AppCompatTextView tvDetails;

    public CartClientViewHolder(View itemView) {
        super(itemView);
        // Any of the five ids missing from the inflated row makes this call throw.
        ButterKnife.bind(this, itemView);
    }
}
