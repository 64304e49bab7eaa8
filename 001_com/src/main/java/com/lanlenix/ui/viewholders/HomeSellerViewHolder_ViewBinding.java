/*
 * Binds the image and text fields of a HomeSellerViewHolder from the row view. Unbind clears both
 * fields plus the target reference.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class HomeSellerViewHolder_ViewBinding implements Unbinder {
  private HomeSellerViewHolder target;

  @UiThread
  public HomeSellerViewHolder_ViewBinding(HomeSellerViewHolder target, View source) {
    this.target = target;

    // The lookups run in a fixed order. If the image id is missing, the exception is thrown before
    // tvHome is set, which leaves the holder partly bound.
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.home_image_view, "field 'imgHome'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.home_text_view, "field 'tvHome'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSellerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHome = null;
    target.tvHome = null;
  }
}
