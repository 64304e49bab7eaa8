/*
 * Looks up CurrentOrderDeliveryViewHolder's image and seven text views by id within the row view
 * and stores them on the holder. Unbind clears the eight fields and its own target. The holder's
 * fields are public, so any code still holding the holder after unbind sees nulls.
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

public class CurrentOrderDeliveryViewHolder_ViewBinding implements Unbinder {
  private CurrentOrderDeliveryViewHolder target;

  @UiThread
  public CurrentOrderDeliveryViewHolder_ViewBinding(CurrentOrderDeliveryViewHolder target,
      View source) {
    this.target = target;

    // The image is checked against ImageView and the rest against AppCompatTextView. A view of
    // another class with a matching id throws IllegalStateException here.
    target.imgItem = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'imgItem'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_name_text_view, "field 'tvName'", AppCompatTextView.class);
    target.tvItemDetails = Utils.findRequiredViewAsType(source, R.id.item_details_text_view, "field 'tvItemDetails'", AppCompatTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'tvDateTime'", AppCompatTextView.class);
    target.tvHourTime = Utils.findRequiredViewAsType(source, R.id.hour_time_text_view, "field 'tvHourTime'", AppCompatTextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.order_number_text_view, "field 'tvOrderNumber'", AppCompatTextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.cost_text_view, "field 'tvCost'", AppCompatTextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.location_text_view, "field 'tvLocation'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the field be set to null at once, while the fields below are
    // still cleared through the copy.
    CurrentOrderDeliveryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItem = null;
    target.tvName = null;
    target.tvItemDetails = null;
    target.tvDateTime = null;
    target.tvHourTime = null;
    target.tvOrderNumber = null;
    target.tvCost = null;
    target.tvLocation = null;
  }
}
