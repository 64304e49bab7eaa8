/*
 * Links a DeliveryNotificationFragment's recycler view and clear-all handler to the inflated
 * layout, after the parent binding runs. unbind reverses this: it drops the target, clears the
 * field, detaches the click listener, and then lets the parent release its bindings.
 */
package com.lanlenix.ui.users.notification;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment_ViewBinding;

public class DeliveryNotificationFragment_ViewBinding extends SlideHeaderFragment_ViewBinding {
  private DeliveryNotificationFragment target;

  private View view2131296346;

  @UiThread
  public DeliveryNotificationFragment_ViewBinding(
      final DeliveryNotificationFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.order_recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clear_all_text_view, "method 'clearAllClicked'");
    view2131296346 = view;
    // The debouncing listener ignores rapid repeat taps, so a burst of clicks does not fire
    // several clear-all requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAllClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryNotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Detaching the listener stops a late click from calling into the released fragment.
    view2131296346.setOnClickListener(null);
    view2131296346 = null;

    super.unbind();
  }
}
