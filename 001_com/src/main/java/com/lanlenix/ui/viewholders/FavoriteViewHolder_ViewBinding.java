/*
 * Connects the FavoriteViewHolder fields to views found by id inside the row view and lets them be
 * released. The constructor assigns all six fields in declaration order. Unbind nulls the same six
 * fields and drops its reference to the holder, after which the holder's fields cannot be used.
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

public class FavoriteViewHolder_ViewBinding implements Unbinder {
  private FavoriteViewHolder target;

  @UiThread
  public FavoriteViewHolder_ViewBinding(FavoriteViewHolder target, View source) {
    this.target = target;

    // Three distinct ImageView ids are looked up here. If two ids were swapped in the layout, the
    // type check would still pass and the images would appear in the wrong places without any
    // error.
    target.imgItem = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'imgItem'", ImageView.class);
    target.imgFav = Utils.findRequiredViewAsType(source, R.id.fav_image_view, "field 'imgFav'", ImageView.class);
    target.imgCategory = Utils.findRequiredViewAsType(source, R.id.category_image_view, "field 'imgCategory'", ImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_name_text_view, "field 'tvName'", AppCompatTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.distance_text_view, "field 'tvDistance'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItem = null;
    target.imgFav = null;
    target.imgCategory = null;
    target.ratingBar = null;
    target.tvName = null;
    target.tvDistance = null;
  }
}
