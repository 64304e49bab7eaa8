/*
 * Row holder for a suggested place, holding its image and three text views for name, address and
 * distance.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class SuggestedPlacesViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.name_text_view)
    public AppCompatTextView tvName;
    @BindView(R.id.place_image_view)
    public ImageView imgPlace;
    @BindView(R.id.address_text_view)
    public AppCompatTextView tvAddress;
    @BindView(R.id.distance_text_view)
    public AppCompatTextView tvDistance;

    public SuggestedPlacesViewHolder(View itemView) {
        super(itemView);
        // This fills all four fields from itemView. A missing id or a mismatched view type throws
        // IllegalStateException here.
        ButterKnife.bind(this, itemView);
    }
}
