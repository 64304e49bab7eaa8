/*
 * Looks up each of SearchHeaderFragment's five header views in the inflated layout and assigns it
 * to the matching field; unbind sets all five back to null. No listeners are set, so unbind has
 * nothing to detach.
 */
package com.lanlenix.ui.fragments.base;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class SearchHeaderFragment_ViewBinding implements Unbinder {
  private SearchHeaderFragment target;

  @UiThread
  public SearchHeaderFragment_ViewBinding(SearchHeaderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, naming the
    // quoted field in its message, so every layout a subclass uses must contain all five ids.
    target.imgSlide = Utils.findRequiredViewAsType(source, R.id.slide_image_view, "field 'imgSlide'", ImageView.class);
    target.imgFilter = Utils.findRequiredViewAsType(source, R.id.filter_image_view, "field 'imgFilter'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'tvTitle'", AppCompatTextView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'edtSearch'", AppCompatEditText.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.search_image_view, "field 'ivSearch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHeaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSlide = null;
    target.imgFilter = null;
    target.tvTitle = null;
    target.edtSearch = null;
    target.ivSearch = null;
  }
}
