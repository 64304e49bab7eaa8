/*
 * Row holder for a delivery notification that adds a small item image and three text views to the
 * parent's item image, close image and hour fields.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class NotificationDeliveryViewHolder extends NotificationParentViewHolder {

    @BindView(R.id.item_small_image_view)
    public ImageView imgItemSmall;
    @BindView(R.id.details_text_view)
    public AppCompatTextView tvDetails;
    @BindView(R.id.name_text_view)
    public AppCompatTextView tvName;
    @BindView(R.id.client_text_text_view)
    public AppCompatTextView tvClientText;

    public NotificationDeliveryViewHolder(View itemView) {
        super(itemView);
        // One call fills both the fields declared here and those inherited from
        // NotificationParentViewHolder, because the parent constructor binds nothing itself.
        ButterKnife.bind(this, itemView);
    }
}
