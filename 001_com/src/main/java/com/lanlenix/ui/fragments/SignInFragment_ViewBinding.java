/*
 * Binds a SignInFragment to its layout. The constructor looks up the two edit texts and the
 * sign-in button into the fragment's fields. It also attaches debounced click listeners to five
 * views, and each listener forwards to one fragment handler. Lookups throw when an id is missing
 * or a view has the wrong type. unbind clears the fields and detaches every listener, and it may
 * run only once.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class SignInFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind call is detected.
   */
  private SignInFragment target;

  private View signInClickView;
  private View signUpClickView;
  private View contactUsClickView;
  private View forgotClickView;
  private View skipLoginClickView;

  @UiThread
  public SignInFragment_ViewBinding(SignInFragment target, View source) {
    this.target = target;

    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.phone_edit_text, "field 'edtPhone'", AppCompatEditText.class);target.edtPassword = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'edtPassword'", AppCompatEditText.class);

    // The sign-in button is both a field and a click source, so one lookup serves both the cast
    // and the listener.
    View clickView=Utils.findRequiredView(source, R.id.sign_in_button, "field 'btnSignIn' and method 'singInClicked'");target.btnSignIn = Utils.castView(clickView, R.id.sign_in_button, "field 'btnSignIn'", AppCompatButton.class);

    this.signInClickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.singInClicked(v);
      }
    });

    // The remaining four views are bound only for clicks; each view is kept so unbind can remove
    // its listener.
    clickView=Utils.findRequiredView(source, R.id.sign_up_button, "method 'signUpClicked'");this.signUpClickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signUpClicked(v);
      }
    });

    clickView=Utils.findRequiredView(source, R.id.contact_us_button, "method 'contactUsClicked'");this.contactUsClickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactUsClicked(v);
      }
    });

    clickView=Utils.findRequiredView(source, R.id.forgot_password_text_view, "method 'forgotClicked'");this.forgotClickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotClicked(v);
      }
    });

    clickView=Utils.findRequiredView(source, R.id.skip_login_text_view, "method 'skipLoginClicked'");this.skipLoginClickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipLoginClicked(v);
      }
    });

  }

  /**
   * There is no parent binding here, so nothing more is released after the listeners are removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    SignInFragment target=this.target;
      if(target==null) {
          throw new IllegalStateException("Bindings already cleared.");
      }

      // target is cleared before the fields so that the guard above trips on any later call.
      this.target=null;


    target.edtPhone = null;
    target.edtPassword = null;
    target.btnSignIn = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer hold a reference to it.
    this.signInClickView.setOnClickListener(null);
    this.signInClickView = null;
    this.signUpClickView.setOnClickListener(null);
    this.signUpClickView = null;
    this.contactUsClickView.setOnClickListener(null);
    this.contactUsClickView = null;
    this.forgotClickView.setOnClickListener(null);
    this.forgotClickView = null;
    this.skipLoginClickView.setOnClickListener(null);
    this.skipLoginClickView = null;
  }
}
