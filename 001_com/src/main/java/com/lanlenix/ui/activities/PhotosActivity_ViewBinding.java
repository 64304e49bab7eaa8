/*
 * Binds PhotosActivity's view pager and its left and right image views from a view hierarchy, and
 * sends clicks on the two images to the activity's leftClicked and rightClicked handlers through
 * debounced listeners. The constructor writes straight into the activity's fields. unbind later
 * nulls those fields and detaches both listeners, and it may run only once.
 */
package com.lanlenix.ui.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class PhotosActivity_ViewBinding implements Unbinder {
  private PhotosActivity target;

  /**
   * Holds the left image view so unbind can remove its click listener. The field below does the
   * same for the right image view.
   */
  private View view2131296488;

  private View view2131296629;

  @UiThread
  public PhotosActivity_ViewBinding(PhotosActivity target) {
    // Looks up the views from the window's decor view, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotosActivity_ViewBinding(final PhotosActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.left_image_view, "field 'imgLeft' and method 'leftClicked'");
    target.imgLeft = Utils.castView(view, R.id.left_image_view, "field 'imgLeft'", ImageView.class);
    view2131296488 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.leftClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_image_view, "field 'imgRight' and method 'rightClicked'");
    target.imgRight = Utils.castView(view, R.id.right_image_view, "field 'imgRight'", ImageView.class);
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rightClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotosActivity target = this.target;
    // The target is cleared on the first call, so a second unbind fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.imgLeft = null;
    target.imgRight = null;

    // Removing the listener stops the view from calling into the activity after unbind.
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
  }
}
