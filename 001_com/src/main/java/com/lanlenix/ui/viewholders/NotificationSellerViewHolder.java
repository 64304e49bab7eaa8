/*
 * Row holder for a seller notification that adds one text view, read from the client text id, to
 * the shared parent fields.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class NotificationSellerViewHolder extends NotificationParentViewHolder {

    @BindView(R.id.client_text_text_view)
    public AppCompatTextView tvName;

    public NotificationSellerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
