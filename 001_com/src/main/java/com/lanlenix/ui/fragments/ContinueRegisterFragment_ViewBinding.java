/*
 * ButterKnife-style binding for ContinueRegisterFragment. The constructor looks up each required
 * view by id, stores it in the fragment's field and attaches a debouncing click listener that
 * forwards to the fragment's handler. unbind undoes this in the reverse direction and then clears
 * the header bindings through super. The fragment must call unbind exactly once.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackButtonFragment_ViewBinding;

public class ContinueRegisterFragment_ViewBinding extends BackButtonFragment_ViewBinding {
  private ContinueRegisterFragment target;

  private View profileView;
  private View licenseView;
  private View sendActivationView;

  @UiThread
  public ContinueRegisterFragment_ViewBinding(final ContinueRegisterFragment target, View source) {
    // The base binding runs first, so the header views it binds are ready before the fields of
    // this fragment.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.profile_image_view, "field 'profileImageView' and method 'profileClicked'");
    target.profileImageView = Utils.castView(view, R.id.profile_image_view, "field 'profileImageView'", RoundedImageView.class);
    profileView = view;
    // The debouncing listener drops rapid repeat taps, so one tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.license_image_view, "field 'licenseImageView' and method 'licenseClicked'");
    target.licenseImageView = Utils.castView(view, R.id.license_image_view, "field 'licenseImageView'", RoundedImageView.class);
    licenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.licenseClicked(p0);
      }
    });
    // The label has no click handler, so it is found and cast in one call.
    target.licenseTextView = Utils.findRequiredViewAsType(source, R.id.license_text_view, "field 'licenseTextView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.send_activation_button, "method 'sendActivationClicked'");
    sendActivationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendActivationClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContinueRegisterFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.licenseImageView = null;
    target.licenseTextView = null;

    // Removing the listeners stops the views from keeping the fragment reachable after the view is
    // gone.
    profileView.setOnClickListener(null);
    profileView = null;
    licenseView.setOnClickListener(null);
    licenseView = null;
    sendActivationView.setOnClickListener(null);
    sendActivationView = null;

    super.unbind();
  }
}
