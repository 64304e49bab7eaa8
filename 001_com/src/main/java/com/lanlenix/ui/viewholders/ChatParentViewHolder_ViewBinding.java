/*
 * Binds the fields that every chat holder shares. The text, image and voice bindings extend this
 * class: they call this constructor first and this unbind last.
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

public class ChatParentViewHolder_ViewBinding implements Unbinder {
  private ChatParentViewHolder target;

  @UiThread
  public ChatParentViewHolder_ViewBinding(ChatParentViewHolder target, View source) {
    this.target = target;

    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'imgProfile'", ImageView.class);
    // This lookup is optional, so it returns null instead of throwing when the row has no such id.
    // A view of the wrong class still throws.
    target.tvItemInCategoryName = Utils.findOptionalViewAsType(source, R.id.item_in_category_name_text_view, "field 'tvItemInCategoryName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatParentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfile = null;
    target.tvItemInCategoryName = null;
  }
}
