/*
 * Looks up the small item image and three text views of a delivery notification row and assigns
 * them to a NotificationDeliveryViewHolder, after super has bound the shared parent fields from
 * the same source. unbind clears these four fields, then lets the parent clear its three.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.lanlenix.R;

public class NotificationDeliveryViewHolder_ViewBinding extends NotificationParentViewHolder_ViewBinding {
  private NotificationDeliveryViewHolder target;

  @UiThread
  public NotificationDeliveryViewHolder_ViewBinding(NotificationDeliveryViewHolder target,
                                                    View source) {
    super(target, source);

    this.target = target;

    // Any id absent from source, or holding a view of another type, makes this throw
    // IllegalStateException using the quoted field name.
    target.imgItemSmall = Utils.findRequiredViewAsType(source, R.id.item_small_image_view, "field 'imgItemSmall'", ImageView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.details_text_view, "field 'tvDetails'", AppCompatTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'tvName'", AppCompatTextView.class);
    target.tvClientText = Utils.findRequiredViewAsType(source, R.id.client_text_text_view, "field 'tvClientText'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    NotificationDeliveryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItemSmall = null;
    target.tvDetails = null;
    target.tvName = null;
    target.tvClientText = null;

    super.unbind();
  }
}
