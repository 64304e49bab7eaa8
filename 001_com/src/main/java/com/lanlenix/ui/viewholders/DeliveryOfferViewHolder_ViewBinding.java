/*
 * Fills the eight public view fields of a DeliveryOfferViewHolder from its item view and clears
 * them again on unbind. ButterKnife.bind reaches this class when the holder is constructed. The
 * constructor does all lookups at once, so a layout missing any of the ids fails when the holder
 * is created rather than at first use.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class DeliveryOfferViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private DeliveryOfferViewHolder target;

  @UiThread
  public DeliveryOfferViewHolder_ViewBinding(DeliveryOfferViewHolder target, View source) {
    this.target = target;

    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'imgProfile'", ImageView.class);
    // The view with this id must be an AppCompatRatingBar or a subclass of it, or the cast inside
    // the lookup throws.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'tvName'", AppCompatTextView.class);
    target.tvVerified = Utils.findRequiredViewAsType(source, R.id.verified_text_view, "field 'tvVerified'", AppCompatTextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.cost_text_view, "field 'tvCost'", AppCompatTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.distance_text_view, "field 'tvDistance'", AppCompatTextView.class);
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.accept_text_view, "field 'tvAccept'", AppCompatTextView.class);
    target.tvDecline = Utils.findRequiredViewAsType(source, R.id.decline_text_view, "field 'tvDecline'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryOfferViewHolder target = this.target;
    // Guards against a second unbind. The first call already nulled this field, so repeating the
    // call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfile = null;
    target.ratingBar = null;
    target.tvName = null;
    target.tvVerified = null;
    target.tvCost = null;
    target.tvDistance = null;
    target.tvAccept = null;
    target.tvDecline = null;
  }
}
