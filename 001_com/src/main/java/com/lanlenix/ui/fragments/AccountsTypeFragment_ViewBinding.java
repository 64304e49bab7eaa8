/*
 * Connects AccountsTypeFragment's three buttons to its click methods. The constructor looks up
 * each required view, stores it and installs a debouncing listener. unbind removes those listeners
 * and clears the references, then lets the base class release its own bindings.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackButtonFragment_ViewBinding;

public class AccountsTypeFragment_ViewBinding extends BackButtonFragment_ViewBinding {
  private AccountsTypeFragment target;

  private View view2131296347;

  private View view2131296659;

  private View view2131296396;

  @UiThread
  public AccountsTypeFragment_ViewBinding(final AccountsTypeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the quoted text names the method in
    // that error.
    view = Utils.findRequiredView(source, R.id.client_button, "method 'clientClicked'");
    view2131296347 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // processed, so a quick double tap cannot open registration twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clientClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seller_button, "method 'sellerClicked'");
    view2131296659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sellerClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delivery_button, "method 'deliveryClicked'");
    view2131296396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deliveryClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled on the first call, so a second unbind throws instead of detaching listeners
    // again.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131296659.setOnClickListener(null);
    view2131296659 = null;
    view2131296396.setOnClickListener(null);
    view2131296396 = null;

    super.unbind();
  }
}
