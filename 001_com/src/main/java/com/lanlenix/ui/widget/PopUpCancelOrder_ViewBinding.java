/*
 * Wires a PopUpCancelOrder to a layout view: the constructor finds the cause list and the cancel
 * button under source, stores the list in the target and sends cancel clicks to cancelClicked, and
 * unbind undoes both, once only.
 */
package com.lanlenix.ui.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class PopUpCancelOrder_ViewBinding implements Unbinder {
  private PopUpCancelOrder target;

  private View view2131296321;

  @UiThread
  public PopUpCancelOrder_ViewBinding(final PopUpCancelOrder target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cause_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancelClicked'");
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopUpCancelOrder target = this.target;
    // A second unbind finds target already null and throws here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Detaching the listener stops a later click from calling into the released target.
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
  }
}
