/*
 * Binds the previous-orders fragment's list and empty-state text from the inflated layout, and
 * clears both on unbind. The constructor fails at once through findRequiredViewAsType if either
 * view is missing or has another type.
 */
package com.lanlenix.ui.users.client;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class OrderPreviousFragment_ViewBinding implements Unbinder {
  private OrderPreviousFragment target;

  @UiThread
  public OrderPreviousFragment_ViewBinding(OrderPreviousFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.categories_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'noContent'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPreviousFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noContent = null;
  }
}
