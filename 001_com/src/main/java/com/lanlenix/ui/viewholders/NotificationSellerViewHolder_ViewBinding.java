/*
 * Binds the single extra text view of a NotificationSellerViewHolder after the parent binding
 * fills the shared fields. On unbind it clears that view before the parent clears its own.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.Utils;

import com.lanlenix.R;

public class NotificationSellerViewHolder_ViewBinding extends NotificationParentViewHolder_ViewBinding {
  private NotificationSellerViewHolder target;

  @UiThread
  public NotificationSellerViewHolder_ViewBinding(NotificationSellerViewHolder target,
                                                  View source) {
    super(target, source);

    this.target = target;

    // tvName comes from client_text_text_view, the same id the delivery holder reads into
    // tvClientText.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.client_text_text_view, "field 'tvName'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    NotificationSellerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;

    super.unbind();
  }
}
