/*
 * Wires the four fields of an ItemRateViewHolder to views under source. On unbind it nulls them
 * and its own target reference, so this binding no longer holds those views.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class ItemRateViewHolder_ViewBinding implements Unbinder {
  private ItemRateViewHolder target;

  @UiThread
  public ItemRateViewHolder_ViewBinding(ItemRateViewHolder target, View source) {
    this.target = target;

    target.imgUser = Utils.findRequiredViewAsType(source, R.id.user_image_view, "field 'imgUser'", ImageView.class);
    // Other holders here also use the rating_bar id. It resolves separately within each row view,
    // so only this row's bar is returned.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.user_name_text_view, "field 'tvUserName'", AppCompatTextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.comment_text_view, "field 'tvComment'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemRateViewHolder target = this.target;
    // A second or later unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUser = null;
    target.ratingBar = null;
    target.tvUserName = null;
    target.tvComment = null;
  }
}
