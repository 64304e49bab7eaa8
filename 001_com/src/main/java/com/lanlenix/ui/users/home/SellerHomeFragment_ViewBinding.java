/*
 * Binds the seller home screen's recycler view into a SellerHomeFragment on top of what the parent
 * binding handles; the constructor looks the view up by id, and unbind clears it before handing
 * off to the parent.
 */
package com.lanlenix.ui.users.home;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment_ViewBinding;

public class SellerHomeFragment_ViewBinding extends SlideHeaderFragment_ViewBinding {
  private SellerHomeFragment target;

  @UiThread
  public SellerHomeFragment_ViewBinding(SellerHomeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SellerHomeFragment target = this.target;
    // A second unbind fails here, so the parent's bindings are never released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
