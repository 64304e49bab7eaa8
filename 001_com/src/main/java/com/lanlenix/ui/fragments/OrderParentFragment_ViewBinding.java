/*
 * Binding for OrderParentFragment. It extends the slide header binding, so super binds the header
 * views before the two tab buttons are bound here. Each button's debounced click goes to a handler
 * that takes no View, so the clicked view is dropped. unbind clears the fields and listeners
 * before handing over to super.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment_ViewBinding;

public class OrderParentFragment_ViewBinding extends SlideHeaderFragment_ViewBinding {
  private OrderParentFragment target;

  private View currentOrderView;
  private View previousOrderView;

  @UiThread
  public OrderParentFragment_ViewBinding(final OrderParentFragment target, View source) {
    // The header views (the title and the slide image) come from the base binding and are used by
    // onCreateView right after binding.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.current_order_button, "field 'btnCurrentOrder' and method 'currentClicked'");
    target.btnCurrentOrder = Utils.castView(view, R.id.current_order_button, "field 'btnCurrentOrder'", AppCompatButton.class);
    currentOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // currentClicked takes no arguments, so the view passed to doClick is not forwarded.
        target.currentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.previous_order_button, "field 'btnPreviousOrder' and method 'previousClicked'");
    target.btnPreviousOrder = Utils.castView(view, R.id.previous_order_button, "field 'btnPreviousOrder'", AppCompatButton.class);
    previousOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrderParentFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCurrentOrder = null;
    target.btnPreviousOrder = null;

    // Removes the listeners so the buttons no longer keep the fragment reachable.
    currentOrderView.setOnClickListener(null);
    currentOrderView = null;
    previousOrderView.setOnClickListener(null);
    previousOrderView = null;

    // The header bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
