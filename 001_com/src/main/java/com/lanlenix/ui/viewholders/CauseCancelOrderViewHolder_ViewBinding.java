/*
 * Assigns the holder's single checkbox from the row view and sets it back to null on unbind.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class CauseCancelOrderViewHolder_ViewBinding implements Unbinder {
  private CauseCancelOrderViewHolder target;

  @UiThread
  public CauseCancelOrderViewHolder_ViewBinding(CauseCancelOrderViewHolder target, View source) {
    this.target = target;

    // Throws if cause_checkbox is absent or is not an AppCompatCheckBox.
    target.chCause = Utils.findRequiredViewAsType(source, R.id.cause_checkbox, "field 'chCause'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CauseCancelOrderViewHolder target = this.target;
    // Guards against a second unbind, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chCause = null;
  }
}
