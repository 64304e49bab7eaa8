/*
 * Binds the three views of TutorialFragment by id into its fields, throwing if any is missing or
 * of another type, and nulls them again in unbind. There are no click listeners to install or
 * remove.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class TutorialFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second call throws.
   */
  private TutorialFragment target;

  @UiThread
  public TutorialFragment_ViewBinding(TutorialFragment target, View source) {
    this.target = target;

    target.main_image_view = Utils.findRequiredViewAsType(source, R.id.main_image_view, "field 'main_image_view'", ImageView.class);
    target.tittleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'tittleTextView'", AppCompatTextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc_text_view, "field 'descTextView'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the views of the old layout.
    target.main_image_view = null;
    target.tittleTextView = null;
    target.descTextView = null;
  }
}
