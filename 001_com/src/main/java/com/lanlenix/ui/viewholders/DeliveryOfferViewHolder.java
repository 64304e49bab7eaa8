/*
 * Holds the eight views of one delivery offer row in a RecyclerView. An adapter can then fill the
 * profile image, rating, name, verification, cost, distance, accept and decline views without
 * searching the layout each time.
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

public class DeliveryOfferViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.profile_image_view)
    public ImageView imgProfile;
    @BindView(R.id.rating_bar)
    public AppCompatRatingBar ratingBar;
    @BindView(R.id.name_text_view)
    public AppCompatTextView tvName;
    @BindView(R.id.verified_text_view)
    public AppCompatTextView tvVerified;
    @BindView(R.id.cost_text_view)
    public AppCompatTextView tvCost;
    @BindView(R.id.distance_text_view)
    public AppCompatTextView tvDistance;
    @BindView(R.id.accept_text_view)
    public AppCompatTextView tvAccept;
    @BindView(R.id.decline_text_view)
    public AppCompatTextView tvDecline;

    public DeliveryOfferViewHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind fills every @BindView field from itemView. The Unbinder it returns is
        // not kept, so the fields stay set for the holder's lifetime.
        ButterKnife.bind(this, itemView);
    }
}
