/*
 * Adds the title view on top of the back button binding: the parent constructor binds the back
 * icon first, then the title is bound here.
 */
package com.lanlenix.ui.fragments.base;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.Utils;

import com.lanlenix.R;

public class BackHeaderFragment_ViewBinding extends BackButtonFragment_ViewBinding {
  private BackHeaderFragment target;

  @UiThread
  public BackHeaderFragment_ViewBinding(BackHeaderFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'tvTitle'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    BackHeaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    // Called last, so the parent clears the back icon and its listener after the title is
    // released.
    super.unbind();
  }
}
