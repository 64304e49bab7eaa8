/*
 * Connects a CartClientFragment to its send button, cart list and empty-text view, and routes
 * send-button clicks, debounced, to sendOrderClicked. unbind clears these fields and the listener
 * once, then the base binding's fields.
 */
package com.lanlenix.ui.users.client;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment_ViewBinding;

public class CartClientFragment_ViewBinding extends SlideHeaderFragment_ViewBinding {
  private CartClientFragment target;

  private View view2131296664;

  @UiThread
  public CartClientFragment_ViewBinding(final CartClientFragment target, View source) {
    // The base binding runs first so the inherited header fields are ready.
    super(target, source);

    this.target = target;

    View view;
    // A single lookup serves both the btnSendOrder field and its click handler. castView then
    // checks that the view is an AppCompatButton and throws if it is not.
    view = Utils.findRequiredView(source, R.id.send_order_button, "field 'btnSendOrder' and method 'sendOrderClicked'");
    target.btnSendOrder = Utils.castView(view, R.id.send_order_button, "field 'btnSendOrder'", AppCompatButton.class);
    view2131296664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendOrderClicked(clickedView);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cart_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'tvNoData'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    CartClientFragment target = this.target;
    // A second unbind call throws here because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSendOrder = null;
    target.recyclerView = null;
    target.tvNoData = null;

    // The listener is detached before the view reference is dropped, so the button no longer
    // refers to the fragment.
    view2131296664.setOnClickListener(null);
    view2131296664 = null;

    super.unbind();
  }
}
