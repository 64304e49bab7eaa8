/*
 * Binds the rating fragment's list and send button on top of the base header bindings, and routes
 * debounced clicks on the button to sendRateClicked. The button is kept in a field so unbind can
 * detach its listener. unbind clears this class's references before calling super.unbind.
 */
package com.lanlenix.ui.users.client;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;

public class RateServiceFragment_ViewBinding extends BackHeaderFragment_ViewBinding {
  private RateServiceFragment target;

  private View view7f0800d4;

  @UiThread
  public RateServiceFragment_ViewBinding(final RateServiceFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rate_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.send_rate_button, "method 'sendRateClicked'");
    view7f0800d4 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // debounced, which limits repeated submissions from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRateClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RateServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view7f0800d4.setOnClickListener(null);
    view7f0800d4 = null;

    super.unbind();
  }
}
