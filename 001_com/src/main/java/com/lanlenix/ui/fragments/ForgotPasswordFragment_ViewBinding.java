/*
 * Binding for ForgotPasswordFragment: it looks up the phone field and the send button, forwards
 * clicks on the button to sendClicked, and clears both fields and the listener in unbind.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackButtonFragment_ViewBinding;

public class ForgotPasswordFragment_ViewBinding extends BackButtonFragment_ViewBinding {
  private ForgotPasswordFragment target;

  private View sendView;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The phone field is bound with no click handler, so it is found and cast in one call.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.phone_edit_text, "field 'edtPhone'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.send_button, "field 'btnSend' and method 'sendClicked'");
    target.btnSend = Utils.castView(view, R.id.send_button, "field 'btnSend'", AppCompatButton.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhone = null;
    target.btnSend = null;

    // Removes the listener so the button no longer holds this binding or the fragment.
    sendView.setOnClickListener(null);
    sendView = null;

    super.unbind();
  }
}
