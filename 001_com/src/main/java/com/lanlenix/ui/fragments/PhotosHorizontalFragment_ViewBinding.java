/*
 * Binds PhotosHorizontalFragment's RecyclerView and empty-state TextView from the inflated layout,
 * and clears both fields on unbind. Each lookup is by id with a type check, so a missing view or
 * one of the wrong class throws when the binding is built.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class PhotosHorizontalFragment_ViewBinding implements Unbinder {
  private PhotosHorizontalFragment target;

  @UiThread
  public PhotosHorizontalFragment_ViewBinding(PhotosHorizontalFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'noData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotosHorizontalFragment target = this.target;
    // target is nulled right after this check, so a second unbind call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noData = null;
  }
}
