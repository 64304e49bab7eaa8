/*
 * Holds the views of one menu row: a plain View named indicatorView, an image and a label. All
 * three are bound through ButterKnife in the constructor.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class MenuViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.indicator_view)
    public View indicatorView;
    @BindView(R.id.menu_image_view)
    public ImageView imgMenu;
    @BindView(R.id.menu_text_view)
    public AppCompatTextView tvMenu;

    public MenuViewHolder(View itemView) {
        super(itemView);
        // The fields are null until this returns.
        ButterKnife.bind(this, itemView);
    }
}
