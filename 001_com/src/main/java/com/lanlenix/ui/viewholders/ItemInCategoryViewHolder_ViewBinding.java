/*
 * Resolves the seven fields of an ItemInCategoryViewHolder from the row view by id and type, and
 * releases them on unbind. Every field is required. Any absent id or wrong view class stops
 * construction with an IllegalStateException that names the field, which is why each lookup is
 * given a description string.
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

public class ItemInCategoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and cleared by the first unbind, which then refuses any further
   * calls.
   */
  private ItemInCategoryViewHolder target;

  @UiThread
  public ItemInCategoryViewHolder_ViewBinding(ItemInCategoryViewHolder target, View source) {
    this.target = target;

    target.imgItem = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'imgItem'", ImageView.class);
    target.imgFav = Utils.findRequiredViewAsType(source, R.id.fav_image_view, "field 'imgFav'", ImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_name_text_view, "field 'tvName'", AppCompatTextView.class);
    target.tvVerified = Utils.findRequiredViewAsType(source, R.id.verified_text_view, "field 'tvVerified'", AppCompatTextView.class);
    // tvOffer and tvVerified are both looked up as AppCompatTextView, so their layout elements
    // must be that class or a subclass of it.
    target.tvOffer = Utils.findRequiredViewAsType(source, R.id.offer_text_view, "field 'tvOffer'", AppCompatTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.distance_text_view, "field 'tvDistance'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemInCategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItem = null;
    target.imgFav = null;
    target.ratingBar = null;
    target.tvName = null;
    target.tvVerified = null;
    target.tvOffer = null;
    target.tvDistance = null;
  }
}
