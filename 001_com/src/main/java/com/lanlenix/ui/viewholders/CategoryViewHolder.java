/*
 * Holds a category tile's image and label for an adapter. ButterKnife assigns both fields during
 * construction and throws if either id is missing from the row.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.category_image_view)
    public ImageView imgCategory;

    @BindView(R.id.category_text_view)
    public AppCompatTextView tvCategory;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
