/*
 * Wires a PopUpEndChat to its layout. It finds the yes and no buttons under source and attaches
 * listeners that call yesClicked and noClicked, and unbind detaches both, once only.
 */
package com.lanlenix.ui.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class PopUpEndChat_ViewBinding implements Unbinder {
  private PopUpEndChat target;

  private View view2131296765;

  private View view2131296539;

  @UiThread
  public PopUpEndChat_ViewBinding(final PopUpEndChat target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the handler in that
    // error.
    view = Utils.findRequiredView(source, R.id.yes_button, "method 'yesClicked'");
    view2131296765 = view;
    // The debouncing listener skips clicks that arrive before the previous one is re-enabled, so a
    // quick double tap can be kept from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yesClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_button, "method 'noClicked'");
    view2131296539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopUpEndChat target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view2131296765.setOnClickListener(null);
    view2131296765 = null;
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
  }
}
