/*
 * Connects a ShopPhotoFragment to its inflated layout. The constructor finds the recycler view and
 * the save button in the given root view and routes save clicks to saveClicked through a
 * debouncing listener, which ignores rapid repeat taps. unbind reverses this and may run only
 * once.
 */
package com.lanlenix.ui.users.seller;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class ShopPhotoFragment_ViewBinding implements Unbinder {
  private ShopPhotoFragment target;

  private View view2131296633;

  @UiThread
  public ShopPhotoFragment_ViewBinding(final ShopPhotoFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.photos_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.save_edit_button, "method 'saveClicked'");
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopPhotoFragment target = this.target;
    // Clearing target first makes a second unbind throw here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131296633.setOnClickListener(null);
    view2131296633 = null;
  }
}
