/*
 * Assigns the item image, close image and hour text from a row view to a
 * NotificationParentViewHolder and clears them again on unbind. The notification subclass bindings
 * call this constructor first and this unbind last.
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

public class NotificationParentViewHolder_ViewBinding implements Unbinder {
  private NotificationParentViewHolder target;

  @UiThread
  public NotificationParentViewHolder_ViewBinding(NotificationParentViewHolder target,
                                                  View source) {
    this.target = target;

    // All three ids must be present in source with the declared view types, otherwise
    // IllegalStateException is thrown.
    target.imgItem = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'imgItem'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.close_image_view, "field 'imgClose'", ImageView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.hour_text_view, "field 'tvHour'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationParentViewHolder target = this.target;
    // A second call throws here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItem = null;
    target.imgClose = null;
    target.tvHour = null;
  }
}
