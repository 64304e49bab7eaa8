/*
 * Finds the six text views of CurrentOrderClientViewHolder in the row view and writes them into
 * the holder, and unbind sets the same six fields to null. The target field is both what unbind
 * clears and the flag that lets unbind run only once.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class CurrentOrderClientViewHolder_ViewBinding implements Unbinder {
  private CurrentOrderClientViewHolder target;

  @UiThread
  public CurrentOrderClientViewHolder_ViewBinding(CurrentOrderClientViewHolder target,
      View source) {
    this.target = target;

    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.order_number_text_view, "field 'tvOrderNumber'", AppCompatTextView.class);
    target.tvOrderDetails = Utils.findRequiredViewAsType(source, R.id.order_details_text_view, "field 'tvOrderDetails'", AppCompatTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'tvName'", AppCompatTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'tvDateTime'", AppCompatTextView.class);
    target.tvHourTime = Utils.findRequiredViewAsType(source, R.id.hour_time_text_view, "field 'tvHourTime'", AppCompatTextView.class);
    // Lookups run in field order, so the exception names the first missing id.
    target.tvCancelOrder = Utils.findRequiredViewAsType(source, R.id.cancel_order_text_view, "field 'tvCancelOrder'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentOrderClientViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is set to null before the fields are cleared, so any later unbind hits the check
    // above and throws.
    this.target = null;

    target.tvOrderNumber = null;
    target.tvOrderDetails = null;
    target.tvName = null;
    target.tvDateTime = null;
    target.tvHourTime = null;
    target.tvCancelOrder = null;
  }
}
