/*
 * Caches the six views of a favourites list row: three images, a rating bar, a name and a distance
 * label. An adapter's bind step can then update them directly.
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

public class FavoriteViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_image_view)
    public ImageView imgItem;
    @BindView(R.id.fav_image_view)
    public ImageView imgFav;
    @BindView(R.id.category_image_view)
    public ImageView imgCategory;
    @BindView(R.id.rating_bar)
    public AppCompatRatingBar ratingBar;
    @BindView(R.id.item_name_text_view)
    public AppCompatTextView tvName;
    @BindView(R.id.distance_text_view)
    public AppCompatTextView tvDistance;

    public FavoriteViewHolder(View itemView) {
        super(itemView);
        // This must come after super(itemView), because the bind reads from the same view the base
        // class stores. The fields stay null until it returns.
        ButterKnife.bind(this, itemView);
    }
}
