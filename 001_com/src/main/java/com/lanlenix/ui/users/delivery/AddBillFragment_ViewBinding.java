/*
 * Extends the header binding of BackHeaderFragment to bind AddBillFragment's recycler view and
 * price field, and sends debounced clicks on the add_bill view to submitBill. unbind clears this
 * class's fields and listener first and then lets the parent clear its own bindings.
 */
package com.lanlenix.ui.users.delivery;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;

public class AddBillFragment_ViewBinding extends BackHeaderFragment_ViewBinding {
  private AddBillFragment target;

  /**
   * Holds the add_bill view so unbind can detach its click listener.
   */
  private View view7f090020;

  @UiThread
  public AddBillFragment_ViewBinding(final AddBillFragment target, View source) {
    // The parent binds the shared header views before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.photos_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.purchase_price_edit_text, "field 'price'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.add_bill, "method 'submitBill'");
    view7f090020= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitBill();
      }
    });
  }

  @Override
  public void unbind() {
    AddBillFragment target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.price = null;

    view7f090020.setOnClickListener(null);
    view7f090020 = null;

    // Parent cleanup runs last, after this binding has released its own views.
    super.unbind();
  }
}
