/*
 * Base for chat row holders with a required profile image and an optional label. The label stays
 * null when the row layout lacks it.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanlenix.R;

public class ChatParentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.profile_image_view)
    public ImageView imgProfile;

    @Nullable
    @BindView(R.id.item_in_category_name_text_view)
    public AppCompatTextView tvItemInCategoryName;

    public ChatParentViewHolder(View itemView) {
        // This constructor does not bind. These fields are filled only when a subclass calls
        // ButterKnife.bind.
        super(itemView);
    }
}
