/*
 * Binds SlideHeaderFragment's slide icon and title, wires icon clicks to slideClicked, and
 * reverses all of it in unbind.
 */
package com.lanlenix.ui.fragments.base;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class SlideHeaderFragment_ViewBinding implements Unbinder {
  private SlideHeaderFragment target;

  private View slideClickableView;

  @UiThread
  public SlideHeaderFragment_ViewBinding(final SlideHeaderFragment target, View source) {
    this.target = target;

    View view;
    // The icon is looked up once and reused for the field, the listener and slideClickableView, so
    // all three refer to the same view.
    view = Utils.findRequiredView(source, R.id.slide_image_view, "field 'imgSlide' and method 'slideClicked'");
    target.imgSlide = Utils.castView(view, R.id.slide_image_view, "field 'imgSlide'", ImageView.class);
    slideClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.slideClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'tvTitle'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideHeaderFragment target = this.target;
    // A second call finds target null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSlide = null;
    target.tvTitle = null;

    // Removing the listener drops its reference to the fragment, so the released fragment is no
    // longer reachable through this view.
    slideClickableView.setOnClickListener(null);
    slideClickableView = null;
  }
}
