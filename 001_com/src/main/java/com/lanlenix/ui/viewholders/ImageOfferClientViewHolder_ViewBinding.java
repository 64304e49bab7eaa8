/*
 * Supplies the two ImageView lookups for ImageOfferClientViewHolder and the matching release step.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class ImageOfferClientViewHolder_ViewBinding implements Unbinder {
  private ImageOfferClientViewHolder target;

  @UiThread
  public ImageOfferClientViewHolder_ViewBinding(ImageOfferClientViewHolder target, View source) {
    this.target = target;

    // Both fields use ids that other holders in this package also use, such as item_image_view.
    // Ids resolve only within source, so the same id in different row layouts does not clash.
    target.imgItem = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'imgItem'", ImageView.class);
    target.imgOffer = Utils.findRequiredViewAsType(source, R.id.offer_image_view, "field 'imgOffer'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageOfferClientViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItem = null;
    target.imgOffer = null;
  }
}
