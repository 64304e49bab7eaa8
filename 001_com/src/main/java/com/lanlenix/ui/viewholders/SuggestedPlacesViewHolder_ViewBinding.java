/*
 * Assigns a place image and three text views from a row view into a SuggestedPlacesViewHolder and
 * nulls them on unbind. The lookup order, with the image first, differs from the field declaration
 * order, but each assignment is independent.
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

public class SuggestedPlacesViewHolder_ViewBinding implements Unbinder {
  private SuggestedPlacesViewHolder target;

  @UiThread
  public SuggestedPlacesViewHolder_ViewBinding(SuggestedPlacesViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view is of another class.
    target.imgPlace = Utils.findRequiredViewAsType(source, R.id.place_image_view, "field 'imgPlace'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'tvName'", AppCompatTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.address_text_view, "field 'tvAddress'", AppCompatTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.distance_text_view, "field 'tvDistance'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestedPlacesViewHolder target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPlace = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvDistance = null;
  }
}
