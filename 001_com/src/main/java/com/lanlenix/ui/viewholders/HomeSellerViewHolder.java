/*
 * Keeps an image and a text label from one row so the adapter can set them without repeated
 * lookups. The constructor binds both through ButterKnife after the base ViewHolder has stored
 * itemView.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class HomeSellerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.home_image_view)
    public ImageView imgHome;
    @BindView(R.id.home_text_view)
    public AppCompatTextView tvHome;

    public HomeSellerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
