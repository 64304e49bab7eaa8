/*
 * Assigns the item image, rating bar and three text views from a row view to an
 * OrderDetailsDeliveryViewHolder. On unbind it sets them back to null, so the holder no longer
 * references its views. It extends no other binding, so it handles the whole field set itself.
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

public class OrderDetailsDeliveryViewHolder_ViewBinding implements Unbinder {
  private OrderDetailsDeliveryViewHolder target;

  @UiThread
  public OrderDetailsDeliveryViewHolder_ViewBinding(OrderDetailsDeliveryViewHolder target,
                                                    View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException with the quoted field name when the id
    // is absent from source or the view is not the requested class.
    target.imgItem = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'imgItem'", ImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_name_text_view, "field 'tvName'", AppCompatTextView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.item_details_text_view, "field 'tvDetails'", AppCompatTextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.location_text_view, "field 'tvLocation'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsDeliveryViewHolder target = this.target;
    // Nulling target before clearing makes any repeated unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItem = null;
    target.ratingBar = null;
    target.tvName = null;
    target.tvDetails = null;
    target.tvLocation = null;
  }
}
