/*
 * Wires a PopUpDeliveryCost to its layout. It stores the cost text view in tvCost and gives the up
 * arrow, the down arrow and the send button click listeners that call arrowUpClicked,
 * arrowDownClicked and sendClicked. The three view fields keep those views so that unbind can
 * detach each listener and clear tvCost.
 */
package com.lanlenix.ui.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class PopUpDeliveryCost_ViewBinding implements Unbinder {
  private PopUpDeliveryCost target;

  private View view2131296303;

  private View view2131296302;

  private View view2131296662;

  @UiThread
  public PopUpDeliveryCost_ViewBinding(final PopUpDeliveryCost target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from source, and the quoted text names the
    // field or method in that error.
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.cost_text_view, "field 'tvCost'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.arrow_up_image_view, "method 'arrowUpClicked'");
    view2131296303 = view;
    // ButterKnife's debouncing listener skips a click that arrives before the previous one is
    // re-enabled on the next pass of the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.arrowUpClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_down_image_view, "method 'arrowDownClicked'");
    view2131296302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.arrowDownClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_button, "method 'sendClicked'");
    view2131296662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopUpDeliveryCost target = this.target;
    // Throws on a second unbind, which happens if closeDialog runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCost = null;

    view2131296303.setOnClickListener(null);
    view2131296303 = null;
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
    view2131296662.setOnClickListener(null);
    view2131296662 = null;
  }
}
