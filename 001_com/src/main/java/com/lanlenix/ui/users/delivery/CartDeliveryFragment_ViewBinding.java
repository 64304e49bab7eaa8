/*
 * Connects CartDeliveryFragment's two buttons to its fields and click methods, after super has run
 * the base class's bindings. Each button is looked up once and stored both in the target's field
 * and in a private view field. Each also gets a DebouncingOnClickListener that forwards to
 * currentClicked or previousClicked. unbind reverses all of this and may run only once.
 */
package com.lanlenix.ui.users.delivery;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment_ViewBinding;

public class CartDeliveryFragment_ViewBinding extends SlideHeaderFragment_ViewBinding {
  private CartDeliveryFragment target;

  /**
   * Kept here so unbind can still detach the listener after the target's field has been set to
   * null.
   */
  private View view2131296378;

  private View view2131296592;

  @UiThread
  public CartDeliveryFragment_ViewBinding(final CartDeliveryFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the layout, and the description string names
    // the field and method in that error. The same view serves as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.current_order_button, "field 'btnCurrentOrder' and method 'currentClicked'");
    target.btnCurrentOrder = Utils.castView(view, R.id.current_order_button, "field 'btnCurrentOrder'", AppCompatButton.class);
    view2131296378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.currentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.previous_order_button, "field 'btnPreviousOrder' and method 'previousClicked'");
    target.btnPreviousOrder = Utils.castView(view, R.id.previous_order_button, "field 'btnPreviousOrder'", AppCompatButton.class);
    view2131296592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CartDeliveryFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCurrentOrder = null;
    target.btnPreviousOrder = null;

    // Listeners are removed through this class's own references, since the fragment's fields were
    // cleared just above.
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
    view2131296592.setOnClickListener(null);
    view2131296592 = null;

    // Base bindings are released last, after this class's own.
    super.unbind();
  }
}
