/*
 * Base RecyclerView row holder for the notification variants, declaring the item image, close
 * image and hour text. It binds nothing itself, so a subclass must call ButterKnife.bind after
 * super.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanlenix.R;

public class NotificationParentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_image_view)
    public ImageView imgItem;

    @BindView(R.id.close_image_view)
    public ImageView imgClose;

    @BindView(R.id.hour_text_view)
    public AppCompatTextView tvHour;

    public NotificationParentViewHolder(View itemView) {
        super(itemView);
    }
}
