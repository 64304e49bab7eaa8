/*
 * Binds CategoryDetailsParentFragment's layout views to its fields and sends their clicks to its
 * handler methods, then undoes this on unbind. The constructor lets the base class bind its header
 * views first. It then looks up each required view in source, casts it where a target field is
 * assigned, keeps each clickable view in a private field, and installs a DebouncingOnClickListener
 * that calls the matching target method. unbind can succeed only once: it nulls the target fields,
 * detaches every listener it installed, and then calls the base unbind.
 */
package com.lanlenix.ui.users.client;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;

public class CategoryDetailsParentFragment_ViewBinding extends BackHeaderFragment_ViewBinding {
  /**
   * The bound fragment; it is set to null by unbind, and unbind checks that null to detect a
   * second call.
   */
  private CategoryDetailsParentFragment target;

  /**
   * Each of these fields keeps one clickable view so that unbind can remove its listener later;
   * the two text views are never stored because they get no listener.
   */
  private View view2131296384;

  private View view2131296948;

  private View view2131296434;

  private View view2131296538;

  private View view2131296345;

  private View view2131296344;

  private View view2131296539;

  private View view2131296525;

  private View view2131296526;

  private View view2131296527;

  private View view2131296528;

  private View view2131296400;

  @UiThread
  public CategoryDetailsParentFragment_ViewBinding(final CategoryDetailsParentFragment target,
      View source) {
    // Runs the base binding first, so the header views are ready before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method that would be reported in that error.
    view = Utils.findRequiredView(source, R.id.photo_button, "field 'btnPhoto' and method 'photoClicked'");
    // castView throws if the found view is not an AppCompatButton, so a layout mismatch fails here
    // instead of at first use.
    target.btnPhoto = Utils.castView(view, R.id.photo_button, "field 'btnPhoto'", AppCompatButton.class);
    view2131296384 = view;
    // The debouncing listener drops a second click that arrives before the first has finished, so
    // a quick double tap reaches photoClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_button, "field 'btnVideo' and method 'videoClicked'");
    target.btnVideo = Utils.castView(view, R.id.video_button, "field 'btnVideo'", AppCompatButton.class);
    view2131296948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.offer_button, "field 'btnOffer' and method 'offerClicked'");
    target.btnOffer = Utils.castView(view, R.id.offer_button, "field 'btnOffer'", AppCompatButton.class);
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.offerClicked(p0);
      }
    });
    // These views have no click handler, so one call both finds and casts them, and no reference
    // is kept for unbind.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'tvDescription'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.departments_text_view, "field 'tvDepartment'", TextView.class);
    // The rating bar is both stored as a field and clickable; rating_image_view below also routes
    // to rateClicked.
    view = Utils.findRequiredView(source, R.id.rating_bar, "field 'ratingBar' and method 'rateClicked'");
    target.ratingBar = Utils.castView(view, R.id.rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateClicked(p0);
      }
    });
    // Views from here on are bound only for clicks: nothing is assigned on target, and only the
    // private reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.location_image_view, "method 'locationClicked'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationClicked(p0);
      }
    });
    // The location text and the location image share locationClicked; p0 is whichever of the two
    // was tapped.
    view = Utils.findRequiredView(source, R.id.location_text_view, "method 'locationClicked'");
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rating_image_view, "method 'rateClicked'");
    view2131296539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_image_view, "method 'facebookClicked'");
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_image_view, "method 'webClicked'");
    view2131296526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram_image_view, "method 'instagramClicked'");
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instagramClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_image_view, "method 'twitterClicked'");
    view2131296528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twitterClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_now_button, "method 'orderClicked'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CategoryDetailsParentFragment target = this.target;
    // A second unbind fails loudly here instead of calling setOnClickListener on views already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views whose layout has been torn down.
    target.btnPhoto = null;
    target.btnVideo = null;
    target.btnOffer = null;
    target.tvDescription = null;
    target.tvDepartment = null;
    target.ratingBar = null;

    // Each anonymous listener refers to target, so removing it stops the view from keeping the
    // fragment reachable.
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
    view2131296948.setOnClickListener(null);
    view2131296948 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296528.setOnClickListener(null);
    view2131296528 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;

    // The base bindings are cleared last, which mirrors the constructor's order.
    super.unbind();
  }
}
