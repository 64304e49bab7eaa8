/*
 * Wires a DeliveryItemViewHolder to the views inside its item layout and detaches them again. The
 * constructor looks up nine views in source by resource id and stores each one in the matching
 * public field of the target, and unbind releases them. A binding has to be built before unbind
 * runs, and unbind can run only once per instance.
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

public class DeliveryItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs. Afterwards it is null, which is how a second unbind
   * call is detected.
   */
  private DeliveryItemViewHolder target;

  @UiThread
  public DeliveryItemViewHolder_ViewBinding(DeliveryItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is absent from source
    // or the view is not the requested type. The layout must therefore contain all nine ids.
    target.imgItem = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'imgItem'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_name_text_view, "field 'tvName'", AppCompatTextView.class);
    target.tvItemDetails = Utils.findRequiredViewAsType(source, R.id.item_details_text_view, "field 'tvItemDetails'", AppCompatTextView.class);
    target.tvTextTime = Utils.findRequiredViewAsType(source, R.id.text_time_text_view, "field 'tvTextTime'", AppCompatTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'tvDateTime'", AppCompatTextView.class);
    target.tvHourTime = Utils.findRequiredViewAsType(source, R.id.hour_time_text_view, "field 'tvHourTime'", AppCompatTextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.order_number_text_view, "field 'tvOrderNumber'", AppCompatTextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.location_text_view, "field 'tvLocation'", AppCompatTextView.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.apply_text_view, "field 'tvApply'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItem = null;
    target.tvName = null;
    target.tvItemDetails = null;
    target.tvTextTime = null;
    target.tvDateTime = null;
    target.tvHourTime = null;
    target.tvOrderNumber = null;
    target.tvLocation = null;
    target.tvApply = null;
  }
}
