/*
 * Wires a PopUpFilter to its layout. Each checkbox found under source is stored in the target's
 * field and also given a click listener that calls the matching handler. unbind clears the two
 * fields and detaches both listeners, once only.
 */
package com.lanlenix.ui.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class PopUpFilter_ViewBinding implements Unbinder {
  private PopUpFilter target;

  private View view2131296452;

  private View view2131296536;

  @UiThread
  public PopUpFilter_ViewBinding(final PopUpFilter target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used for both the field and the listener. castView throws if
    // that view is not an AppCompatCheckBox.
    view = Utils.findRequiredView(source, R.id.high_rate_checkbox, "field 'cbHighRate' and method 'highRatedChecked'");
    target.cbHighRate = Utils.castView(view, R.id.high_rate_checkbox, "field 'cbHighRate'", AppCompatCheckBox.class);
    view2131296452 = view;
    // The debouncing listener drops clicks that arrive before the previous one is re-enabled,
    // which limits how often highRatedChecked can fire in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.highRatedChecked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nearest_checkbox, "field 'cbNearest' and method 'nearestChecked'");
    target.cbNearest = Utils.castView(view, R.id.nearest_checkbox, "field 'cbNearest'", AppCompatCheckBox.class);
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nearestChecked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopUpFilter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are cleared so that the dialog object no longer holds the checkboxes.
    target.cbHighRate = null;
    target.cbNearest = null;

    view2131296452.setOnClickListener(null);
    view2131296452 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
  }
}
