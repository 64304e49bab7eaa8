/*
 * Binds the single sign-in button of SuccessRegisterFragment. The constructor stores it in
 * btnSignIn and sends its clicks, through a debouncing listener, to the fragment's signUpClicked.
 * unbind clears the field and the listener and refuses to run twice.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class SuccessRegisterFragment_ViewBinding implements Unbinder {
  private SuccessRegisterFragment target;

  private View openSignInClickView;

  @UiThread
  public SuccessRegisterFragment_ViewBinding(final SuccessRegisterFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no open_sign_in_button.
    view = Utils.findRequiredView(source, R.id.open_sign_in_button, "field 'btnSignIn' and method 'signUpClicked'");
    target.btnSignIn = Utils.castView(view, R.id.open_sign_in_button, "field 'btnSignIn'", AppCompatButton.class);
    openSignInClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessRegisterFragment target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSignIn = null;

    openSignInClickView.setOnClickListener(null);
    openSignInClickView = null;

  }
}
