/*
 * Binds the views of a MainActivity.HeaderView by looking up each field in a source view by
 * resource id, cast to its widget type, and later clears those same fields. The constructor must
 * run before the header fields are read, and unbind may run at most once after it.
 */
package com.lanlenix.ui.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanlenix.R;

public class MainActivity$HeaderView_ViewBinding implements Unbinder {
  /**
   * Holds the bound header until unbind; null afterwards marks the bindings as already cleared.
   */
  private MainActivity.HeaderView target;

  @UiThread
  public MainActivity$HeaderView_ViewBinding(MainActivity.HeaderView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the found view is not of the given
    // class, and the quoted text names the field in that error.
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'imgProfile'", RoundedImageView.class);
    target.tvCreditOrDelivery = Utils.findRequiredViewAsType(source, R.id.credit_or_delivery_text_view, "field 'tvCreditOrDelivery'", AppCompatTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'tvName'", AppCompatTextView.class);
    target.tvVerified = Utils.findRequiredViewAsType(source, R.id.verified_text_view, "field 'tvVerified'", AppCompatTextView.class);
    target.tvCommission = Utils.findRequiredViewAsType(source, R.id.commission_text_view, "field 'tvCommission'", AppCompatTextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity.HeaderView target = this.target;
    // A second unbind fails here instead of passing silently. The field is read into a local
    // first, so the null check and the clearing act on one reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfile = null;
    target.tvCreditOrDelivery = null;
    target.tvName = null;
    target.tvVerified = null;
    target.tvCommission = null;
    target.ratingBar = null;
    target.recyclerView = null;
  }
}
