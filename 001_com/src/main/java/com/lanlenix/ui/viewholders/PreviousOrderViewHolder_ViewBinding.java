/*
 * Copies five text views out of a row view into a PreviousOrderViewHolder's fields, and on unbind
 * nulls them again so the holder drops its view references. As a root binding it has no parent
 * fields to handle.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class PreviousOrderViewHolder_ViewBinding implements Unbinder {
  private PreviousOrderViewHolder target;

  @UiThread
  public PreviousOrderViewHolder_ViewBinding(PreviousOrderViewHolder target, View source) {
    this.target = target;

    // Each id must exist in source as a text view of the requested type, or findRequiredViewAsType
    // throws IllegalStateException naming the field.
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.order_number_text_view, "field 'tvOrderNumber'", AppCompatTextView.class);
    target.tvOrderDetails = Utils.findRequiredViewAsType(source, R.id.order_details_text_view, "field 'tvOrderDetails'", AppCompatTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'tvName'", AppCompatTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'tvDateTime'", AppCompatTextView.class);
    target.tvHourTime = Utils.findRequiredViewAsType(source, R.id.hour_time_text_view, "field 'tvHourTime'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviousOrderViewHolder target = this.target;
    // The first unbind nulls target, so a second call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderNumber = null;
    target.tvOrderDetails = null;
    target.tvName = null;
    target.tvDateTime = null;
    target.tvHourTime = null;
  }
}
