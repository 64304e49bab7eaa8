/*
 * Connects SignUpFragment to its inflated layout with ButterKnife. The constructor looks up each
 * required view by id, casts it and stores it in the fragment's field. For the five clickable
 * views it also installs a debouncing listener that calls the matching fragment method. unbind
 * reverses this: it nulls the fragment's view fields, removes the five listeners and then lets the
 * parent binding release its own views. The parent constructor runs first, so the back-button
 * views are bound before these.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackButtonFragment_ViewBinding;

public class SignUpFragment_ViewBinding extends BackButtonFragment_ViewBinding {
  /**
   * Fragment being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private SignUpFragment target;

  /**
   * Kept only so unbind can detach the click listeners from the same views.
   */
  private View privacyClickView;
  private View mapClickView;
  private View continueClickView;
  private View signInClickView;
  private View signUpClickView;

  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the message names the field
    // and method that need it.
    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacy' and method 'privacyClicked'");
    // castView checks that the found view is the declared type before it is stored.
    target.privacy = Utils.castView(view, R.id.privacy, "field 'privacy'", AppCompatTextView.class);
    privacyClickView = view;
    // ButterKnife's debouncing listener passes the click to privacyClicked; the other clickable
    // views follow the same pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_text_view, "field 'mapTextView' and method 'mapClicked'");
    target.mapTextView = Utils.castView(view, R.id.map_text_view, "field 'mapTextView'", AppCompatTextView.class);
    mapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one call.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'continueClicked'");
    target.continueButton = Utils.castView(view, R.id.continue_button, "field 'continueButton'", AppCompatButton.class);
    continueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'singInButton' and method 'signInClicked'");
    target.singInButton = Utils.castView(view, R.id.sign_in_button, "field 'singInButton'", AppCompatButton.class);
    signInClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_button, "field 'signUpButton' and method 'signUpClicked'");
    target.signUpButton = Utils.castView(view, R.id.sign_up_button, "field 'signUpButton'", AppCompatButton.class);
    signUpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpClicked(p0);
      }
    });
    target.edtName = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'edtName'", AppCompatEditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.phone_edit_text, "field 'edtPhone'", AppCompatEditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'edtPassword'", AppCompatEditText.class);
    target.edtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password_edit_text, "field 'edtConfirmPassword'", AppCompatEditText.class);
    target.chkPrivacy = Utils.findRequiredViewAsType(source, R.id.accept_privacy_checkbox, "field 'chkPrivacy'", AppCompatCheckBox.class);
    target.spnCategories = Utils.findRequiredViewAsType(source, R.id.category_spinner, "field 'spnCategories'", Spinner.class);
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    // A second unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacy = null;
    target.mapTextView = null;
    target.titleTextView = null;
    target.continueButton = null;
    target.singInButton = null;
    target.signUpButton = null;
    target.edtName = null;
    target.edtPhone = null;
    target.edtPassword = null;
    target.edtConfirmPassword = null;
    target.chkPrivacy = null;
    target.spnCategories = null;

    // Listeners are removed so the views no longer reference the fragment through them.
    privacyClickView.setOnClickListener(null);
    privacyClickView = null;
    mapClickView.setOnClickListener(null);
    mapClickView = null;
    continueClickView.setOnClickListener(null);
    continueClickView = null;
    signInClickView.setOnClickListener(null);
    signInClickView = null;
    signUpClickView.setOnClickListener(null);
    signUpClickView = null;

    // The parent unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
