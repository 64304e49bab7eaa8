/*
 * Binds ActivationCodeFragment's code field, timer text, resend text and confirm button into its
 * fields. It also wires resend and confirm to resendCode and sendActivationCode. unbind clears
 * those fields and listeners before the base class unbinds.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackButtonFragment_ViewBinding;

public class ActivationCodeFragment_ViewBinding extends BackButtonFragment_ViewBinding {
  private ActivationCodeFragment target;

  private View view2131296617;

  private View view2131296360;

  @UiThread
  public ActivationCodeFragment_ViewBinding(final ActivationCodeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not the requested class.
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.code_edit_text, "field 'edtCode'", AppCompatEditText.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.timer_text_view, "field 'tvTimer'", AppCompatTextView.class);
    // One lookup serves both the field and the click listener, and castView then checks the view's
    // type.
    view = Utils.findRequiredView(source, R.id.resend_text_view, "field 'tvResend' and method 'resendCode'");
    target.tvResend = Utils.castView(view, R.id.resend_text_view, "field 'tvResend'", AppCompatTextView.class);
    view2131296617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'btnConfirm' and method 'sendActivationCode'");
    target.btnConfirm = Utils.castView(view, R.id.confirm_button, "field 'btnConfirm'", AppCompatButton.class);
    view2131296360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendActivationCode();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, and the nulling makes
    // a second unbind throw.
    ActivationCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its views when they are destroyed while the
    // fragment object itself lives on.
    target.edtCode = null;
    target.tvTimer = null;
    target.tvResend = null;
    target.btnConfirm = null;

    // The listeners are removed because each anonymous listener holds the fragment.
    view2131296617.setOnClickListener(null);
    view2131296617 = null;
    view2131296360.setOnClickListener(null);
    view2131296360 = null;

    super.unbind();
  }
}
