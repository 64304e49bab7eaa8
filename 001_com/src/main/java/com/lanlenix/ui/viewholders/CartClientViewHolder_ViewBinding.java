/*
 * Binds and releases CartClientViewHolder's five views. The constructor finds each id within
 * source and stores the view on the holder. Unbind sets the fields to null and drops its own
 * reference to the holder.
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

public class CartClientViewHolder_ViewBinding implements Unbinder {
  private CartClientViewHolder target;

  @UiThread
  public CartClientViewHolder_ViewBinding(CartClientViewHolder target, View source) {
    this.target = target;

    target.imgItem = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'imgItem'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.close_image_view, "field 'imgClose'", ImageView.class);
    // The rating bar is checked against AppCompatRatingBar. The view with this id must be that
    // class or a subclass, or the lookup throws.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_name_text_view, "field 'tvName'", AppCompatTextView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.item_details_text_view, "field 'tvDetails'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartClientViewHolder target = this.target;
    // This check makes repeated unbind calls fail loudly instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItem = null;
    target.imgClose = null;
    target.ratingBar = null;
    target.tvName = null;
    target.tvDetails = null;
  }
}
