/*
 * Extends NotificationParentViewHolder with five more views of a notification row. These are a
 * rating bar and four text labels: a name, a cost and two further detail labels.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class NotificationClientViewHolder extends NotificationParentViewHolder {
    @BindView(R.id.rating_bar)
    public AppCompatRatingBar ratingBar;
    @BindView(R.id.name_text_view)
    public AppCompatTextView tvName;
    @BindView(R.id.cost_text_view)
    public AppCompatTextView tvCost;
    @BindView(R.id.name_text_text_view)
    public AppCompatTextView tvNameDetails;
    @BindView(R.id.delivery_text_text_view)
    public AppCompatTextView tvDeliveryCost;

    public NotificationClientViewHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind runs after super(itemView) returns and sets the five @BindView fields
        // declared here from itemView.
        ButterKnife.bind(this, itemView);
    }
}
