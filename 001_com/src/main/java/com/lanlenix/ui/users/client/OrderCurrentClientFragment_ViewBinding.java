package com.lanlenix.ui.users.client;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

/**
 * Binds OrderCurrentClientFragment's list from the inflated layout (the required lookup throws if
 * the id is missing or has the wrong type).
 */
public class OrderCurrentClientFragment_ViewBinding implements Unbinder {
  private OrderCurrentClientFragment target;

  @UiThread
  public OrderCurrentClientFragment_ViewBinding(OrderCurrentClientFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.categories_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCurrentClientFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
