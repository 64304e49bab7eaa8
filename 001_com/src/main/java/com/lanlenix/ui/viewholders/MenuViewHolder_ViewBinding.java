/*
 * Fills the three fields of a MenuViewHolder from the row view and clears them on unbind.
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

public class MenuViewHolder_ViewBinding implements Unbinder {
  private MenuViewHolder target;

  @UiThread
  public MenuViewHolder_ViewBinding(MenuViewHolder target, View source) {
    this.target = target;

    // Uses findRequiredView without a type because the field is declared as View. Any view class
    // with this id is accepted, and only its presence is checked.
    target.indicatorView = Utils.findRequiredView(source, R.id.indicator_view, "field 'indicatorView'");
    // The image and the label use typed lookups, so a class mismatch for either of them throws
    // here.
    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.menu_image_view, "field 'imgMenu'", ImageView.class);
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.menu_text_view, "field 'tvMenu'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicatorView = null;
    target.imgMenu = null;
    target.tvMenu = null;
  }
}
