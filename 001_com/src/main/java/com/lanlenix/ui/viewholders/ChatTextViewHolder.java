/*
 * Chat row for a text message. It adds message and date labels to the profile image and optional
 * label from the parent holder, and all of them are bound in the constructor.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class ChatTextViewHolder extends ChatParentViewHolder {

    @BindView(R.id.message_text_view)
    public AppCompatTextView tvMessage;

    @BindView(R.id.date_text_view)
    public AppCompatTextView tvDate;

    public ChatTextViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
