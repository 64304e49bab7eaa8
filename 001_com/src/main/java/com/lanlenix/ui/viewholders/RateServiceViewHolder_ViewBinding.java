/*
 * Looks up a rating bar, two text views and an edit text in a row view and assigns them to a
 * RateServiceViewHolder. unbind nulls all four, so the holder keeps no reference to its views.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class RateServiceViewHolder_ViewBinding implements Unbinder {
  private RateServiceViewHolder target;

  @UiThread
  public RateServiceViewHolder_ViewBinding(RateServiceViewHolder target, View source) {
    this.target = target;

    // Each call throws IllegalStateException naming its field if the id is missing or the view has
    // another type, so construction stops at the first bad id.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvRateHeader = Utils.findRequiredViewAsType(source, R.id.rate_text_view, "field 'tvRateHeader'", AppCompatTextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'tvUserName'", AppCompatTextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.comment_edit_text, "field 'etComment'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateServiceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.tvRateHeader = null;
    target.tvUserName = null;
    target.etComment = null;
  }
}
