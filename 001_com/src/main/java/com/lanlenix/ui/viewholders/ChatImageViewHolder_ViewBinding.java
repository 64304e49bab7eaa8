/*
 * Extends the parent chat binding. The parent constructor fills the shared fields first, then this
 * class adds img, and unbind clears img before handing off to the parent's unbind.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.lanlenix.R;

public class ChatImageViewHolder_ViewBinding extends ChatParentViewHolder_ViewBinding {
  private ChatImageViewHolder target;

  @UiThread
  public ChatImageViewHolder_ViewBinding(ChatImageViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;

    // Runs last so that the parent's fields and the parent's own target are cleared as well.
    super.unbind();
  }
}
