/*
 * Connects InfoWindowAdapter's view fields to the inflated popup. The constructor finds each view
 * by id in source and assigns it with the expected type, and unbind clears those fields and the
 * stored target.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class InfoWindowAdapter_ViewBinding implements Unbinder {
  private InfoWindowAdapter target;

  @UiThread
  public InfoWindowAdapter_ViewBinding(InfoWindowAdapter target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has another type,
    // and its message names the field.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_name_text_view, "field 'tvName'", AppCompatTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.distance_text_view, "field 'tvDistance'", AppCompatTextView.class);
    target.imgVerified = Utils.findRequiredViewAsType(source, R.id.verified_image_view, "field 'imgVerified'", ImageView.class);
    target.imgFav = Utils.findRequiredViewAsType(source, R.id.fav_image_view, "field 'imgFav'", ImageView.class);
    target.imgItem = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'imgItem'", ImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    InfoWindowAdapter target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the adapter from holding on to the popup's views.
    target.tvName = null;
    target.tvDistance = null;
    target.imgVerified = null;
    target.imgFav = null;
    target.imgItem = null;
    target.ratingBar = null;
  }
}
