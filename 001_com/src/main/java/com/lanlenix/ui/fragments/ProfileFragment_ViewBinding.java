/*
 * Binds ProfileFragment's four profile views and the edit button's click, after super(target,
 * source) has bound BackHeaderFragment's fields. The edit button is kept in a field so that unbind
 * can detach its listener; unbind clears this class's fields and listener first and calls
 * super.unbind last.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;

public class ProfileFragment_ViewBinding extends BackHeaderFragment_ViewBinding {
  private ProfileFragment target;

  /**
   * Holds the edit button, found only to attach the click listener, so unbind can remove it again.
   */
  private View view2131296420;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.user_image_view, "field 'ivUser'", ImageView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'ivHeader'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.user_text_view, "field 'tvUserName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.phone_text_view, "field 'tvPhone'", TextView.class);
    // The description string names the method so that a missing edit button reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.edit_info_button, "method 'editClicked'");
    view2131296420 = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so rapid taps do not run
    // editClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Binding twice-cleared is rejected: target is nulled next, so any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.ivHeader = null;
    target.tvUserName = null;
    target.tvPhone = null;

    view2131296420.setOnClickListener(null);
    view2131296420 = null;

    // Parent bindings are released after this class's own.
    super.unbind();
  }
}
