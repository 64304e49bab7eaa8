/*
 * Connects a TutorialActivity to its layout. The constructor finds the three annotated views,
 * assigns them to the activity's fields and attaches click listeners that forward to nextPage,
 * openSignIn and openSignUp. unbind undoes all of it and can succeed only once per binding.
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

import com.bikomobile.circleindicatorpager.CircleIndicatorPager;
import com.lanlenix.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View nextPageView;
  private View signInView;
  private View signUpView;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'pagerIndicator'", CircleIndicatorPager.class);
    // The next arrow is both a field and a click target, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.next_image_view, "field 'nextImageView' and method 'nextPage'");
    target.nextImageView = Utils.castView(view, R.id.next_image_view, "field 'nextImageView'", ImageView.class);
    // The clickable views are kept so that unbind can detach their listeners later.
    nextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextPage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_text_view, "method 'openSignIn'");
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSignIn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_text_view, "method 'openSignUp'");
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSignUp(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    // target is cleared on the first call, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pagerIndicator = null;
    target.nextImageView = null;

    nextPageView.setOnClickListener(null);
    nextPageView = null;
    signInView.setOnClickListener(null);
    signInView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
  }
}
