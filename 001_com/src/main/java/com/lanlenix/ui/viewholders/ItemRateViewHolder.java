/*
 * Holds the four views of one rating entry: the user's image, a rating bar, the user's name and
 * the comment text. ButterKnife binds them once when the holder is created, so the adapter can
 * reuse them.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class ItemRateViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.user_image_view)
    public ImageView imgUser;
    @BindView(R.id.rating_bar)
    public AppCompatRatingBar ratingBar;
    @BindView(R.id.user_name_text_view)
    public AppCompatTextView tvUserName;
    @BindView(R.id.comment_text_view)
    public AppCompatTextView tvComment;

    public ItemRateViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
