/*
 * Binds MapsActivity's back image, title, deliver-me image, choose button and deliver-me button
 * from a root view. It routes their clicks to backClicked, chooseClicked and deliverMeClicked. The
 * constructor keeps each clickable view in a private field. unbind later clears the activity
 * fields, detaches every listener it set and refuses a second call.
 */
package com.lanlenix.ui.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class MapsActivity_ViewBinding implements Unbinder {
  private MapsActivity target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View viewSlideImage;

  private View viewDeliverMeImage;

  private View viewChooseButton;

  private View viewDeliverMeButton;

  @UiThread
  public MapsActivity_ViewBinding(MapsActivity target) {
    // Uses the window's decor view, so all ids must be present in the activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapsActivity_ViewBinding(final MapsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.slide_image_view, "field 'imgBack' and method 'backClicked'");
    target.imgBack = Utils.castView(view, R.id.slide_image_view, "field 'imgBack'", ImageView.class);
    viewSlideImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClicked(p0);
      }
    });
    // The title has no click handler, so it is looked up and typed in one step and no view is
    // stored for it.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'tvTitle'", AppCompatTextView.class);
    // The deliver-me image and the deliver-me button both call deliverMeClicked, matching the two
    // ids on that handler in MapsActivity.
    view = Utils.findRequiredView(source, R.id.deliver_me_image_view, "field 'imgDeliverMe' and method 'deliverMeClicked'");
    target.imgDeliverMe = Utils.castView(view, R.id.deliver_me_image_view, "field 'imgDeliverMe'", ImageView.class);
    viewDeliverMeImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deliverMeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_button, "field 'btnChoose' and method 'chooseClicked'");
    target.btnChoose = Utils.castView(view, R.id.choose_button, "field 'btnChoose'", AppCompatButton.class);
    viewChooseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deliver_me_button, "field 'btnDeliverMe' and method 'deliverMeClicked'");
    target.btnDeliverMe = Utils.castView(view, R.id.deliver_me_button, "field 'btnDeliverMe'", AppCompatButton.class);
    viewDeliverMeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deliverMeClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapsActivity target = this.target;
    // A null target means unbind already ran, so calling it again throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.imgDeliverMe = null;
    target.btnChoose = null;
    target.btnDeliverMe = null;

    // Detaching the listeners stops these views from calling into the activity after unbinding.
    viewSlideImage.setOnClickListener(null);
    viewSlideImage = null;
    viewDeliverMeImage.setOnClickListener(null);
    viewDeliverMeImage = null;
    viewChooseButton.setOnClickListener(null);
    viewChooseButton = null;
    viewDeliverMeButton.setOnClickListener(null);
    viewDeliverMeButton = null;
  }
}
