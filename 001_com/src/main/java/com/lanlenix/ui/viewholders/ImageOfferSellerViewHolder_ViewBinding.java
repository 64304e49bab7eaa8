/*
 * Assigns the three ImageView fields of the seller holder from the row and clears them on unbind.
 * Unlike the client binding, it requires remove_image_view, so the seller row layout must include
 * that id.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class ImageOfferSellerViewHolder_ViewBinding implements Unbinder {
  private ImageOfferSellerViewHolder target;

  @UiThread
  public ImageOfferSellerViewHolder_ViewBinding(ImageOfferSellerViewHolder target, View source) {
    this.target = target;

    target.imgItem = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'imgItem'", ImageView.class);
    target.imgOffer = Utils.findRequiredViewAsType(source, R.id.offer_image_view, "field 'imgOffer'", ImageView.class);
    // The remove image is required like the others, so a layout without it throws here.
    target.imgRemove = Utils.findRequiredViewAsType(source, R.id.remove_image_view, "field 'imgRemove'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageOfferSellerViewHolder target = this.target;
    // A null target means unbind already ran. The check throws rather than nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItem = null;
    target.imgOffer = null;
    target.imgRemove = null;
  }
}
