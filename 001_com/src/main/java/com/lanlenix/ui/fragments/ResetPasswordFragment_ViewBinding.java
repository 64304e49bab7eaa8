/*
 * Binds ResetPasswordFragment's two password fields and save button, after super(target, source)
 * has bound BackButtonFragment's fields, and routes save clicks to saveClicked. The save button is
 * looked up once and used both as the btnSave field and as the click target. unbind nulls the
 * fields, detaches the listener and then calls super.unbind.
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

public class ResetPasswordFragment_ViewBinding extends BackButtonFragment_ViewBinding {
  private ResetPasswordFragment target;

  private View view2131296632;

  @UiThread
  public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'edtPassword'", AppCompatEditText.class);
    target.edtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password_edit_text, "field 'edtConfirmPassword'", AppCompatEditText.class);
    // One lookup serves both the field and the listener. The description names both so that a
    // missing view reports each of its uses.
    view = Utils.findRequiredView(source, R.id.save_button, "field 'btnSave' and method 'saveClicked'");
    // castView throws if the save_button view is not an AppCompatButton.
    target.btnSave = Utils.castView(view, R.id.save_button, "field 'btnSave'", AppCompatButton.class);
    // Kept so unbind can remove the click listener.
    view2131296632 = view;
    // The debouncing listener drops rapid repeated taps, so saveClicked is not run several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordFragment target = this.target;
    // Clearing the target right after this check makes every later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPassword = null;
    target.edtConfirmPassword = null;
    target.btnSave = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the fragment.
    view2131296632.setOnClickListener(null);
    view2131296632 = null;

    // The parent's bindings are released last, after this class's own.
    super.unbind();
  }
}
