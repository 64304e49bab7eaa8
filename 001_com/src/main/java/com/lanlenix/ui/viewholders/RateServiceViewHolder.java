/*
 * Row holder for rating a service, with a rating bar, a header text, a user name text and an
 * editable comment field.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class RateServiceViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rating_bar)
    public AppCompatRatingBar ratingBar;
    @BindView(R.id.rate_text_view)
    public AppCompatTextView tvRateHeader;
    @BindView(R.id.name_text_view)
    public AppCompatTextView tvUserName;
    @BindView(R.id.comment_edit_text)
    public AppCompatEditText etComment;

    public RateServiceViewHolder(View itemView) {
        super(itemView);
        // This binds all four fields, and an item layout without any of these ids makes
        // construction fail with IllegalStateException.
        ButterKnife.bind(this, itemView);
    }
}
