/*
 * Binds the RecyclerView of CategoryItemRateFragment's layout after its base header bindings, and
 * clears it again in unbind.
 */
package com.lanlenix.ui.users.client;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;

public class CategoryItemRateFragment_ViewBinding extends BackHeaderFragment_ViewBinding {
  private CategoryItemRateFragment target;

  @UiThread
  public CategoryItemRateFragment_ViewBinding(CategoryItemRateFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.categories_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryItemRateFragment target = this.target;
    // A second unbind throws here instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
