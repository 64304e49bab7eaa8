/*
 * Binds OrderCurrentDeliveryFragment's RecyclerView and empty-state text to its fields. There are
 * no click bindings, so the class implements Unbinder directly and keeps no view references of its
 * own.
 */
package com.lanlenix.ui.users.delivery;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class OrderCurrentDeliveryFragment_ViewBinding implements Unbinder {
  private OrderCurrentDeliveryFragment target;

  @UiThread
  public OrderCurrentDeliveryFragment_ViewBinding(OrderCurrentDeliveryFragment target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time when its id is missing from the inflated layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.categories_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'noContent'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCurrentDeliveryFragment target = this.target;
    // A second unbind throws, because target is already null; otherwise the two fields are set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noContent = null;
  }
}
