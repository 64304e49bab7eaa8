/*
 * Binds the back icon of a BackButtonFragment and sends its clicks to backClicked, undoing both in
 * unbind. BackHeaderFragment_ViewBinding extends it and calls this unbind last.
 */
package com.lanlenix.ui.fragments.base;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class BackButtonFragment_ViewBinding implements Unbinder {
  private BackButtonFragment target;

  private View backClickableView;

  @UiThread
  public BackButtonFragment_ViewBinding(final BackButtonFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_image_view, "field 'backImageView' and method 'backClicked'");
    target.backImageView = Utils.castView(view, R.id.back_image_view, "field 'backImageView'", ImageView.class);
    // Held so unbind can detach the listener from the same view.
    backClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BackButtonFragment target = this.target;
    // A null target marks the binding as already released, so a repeated unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageView = null;

    backClickableView.setOnClickListener(null);
    backClickableView = null;
  }
}
