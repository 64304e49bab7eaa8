/*
 * Connects a ClientNotificationFragment's recycler view and clear-all handler to views in the
 * inflated layout, after the parent binding has done its part. unbind undoes this: it drops the
 * target, clears the field and listener, then lets the parent release its own bindings.
 */
package com.lanlenix.ui.users.notification;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment_ViewBinding;

public class ClientNotificationFragment_ViewBinding extends SlideHeaderFragment_ViewBinding {
  private ClientNotificationFragment target;

  private View view2131296346;

  @UiThread
  public ClientNotificationFragment_ViewBinding(final ClientNotificationFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.order_recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clear_all_text_view, "method 'clearAllClicked'");
    view2131296346 = view;
    // Debouncing ignores rapid repeat taps, so a burst of clicks does not start several clear-all
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAllClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClientNotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener keeps a later click from reaching the released fragment.
    view2131296346.setOnClickListener(null);
    view2131296346 = null;

    super.unbind();
  }
}
