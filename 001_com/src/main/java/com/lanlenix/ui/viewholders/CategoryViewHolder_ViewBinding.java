/*
 * Looks up the category image and label by id in the row view and stores them on the holder.
 * Unbind reverses this only once, because it clears target first and a second call then throws
 * IllegalStateException.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryViewHolder target;

  @UiThread
  public CategoryViewHolder_ViewBinding(CategoryViewHolder target, View source) {
    this.target = target;

    // Both lookups are required. A missing id or a view of the wrong class throws here rather than
    // showing up later as a null field.
    target.imgCategory = Utils.findRequiredViewAsType(source, R.id.category_image_view, "field 'imgCategory'", ImageView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.category_text_view, "field 'tvCategory'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCategory = null;
    target.tvCategory = null;
  }
}
