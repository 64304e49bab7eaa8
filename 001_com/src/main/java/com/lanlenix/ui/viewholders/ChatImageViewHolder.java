/*
 * Chat row for an image message. It adds one ImageView to the profile image and optional label
 * inherited from ChatParentViewHolder.
 */
package com.lanlenix.ui.viewholders;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class ChatImageViewHolder extends ChatParentViewHolder {

    @BindView(R.id.image_view)
    public ImageView img;

    public ChatImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
