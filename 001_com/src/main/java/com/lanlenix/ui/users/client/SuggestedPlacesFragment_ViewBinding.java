/*
 * Binds SuggestedPlacesFragment to its inflated view with ButterKnife. The constructor looks up
 * the search box, search icon and recycler view by id, assigns them to the fragment's fields, and
 * sends debounced clicks on the icon to searchImageClicked. unbind clears those fields and the
 * click listener, and a binding can be cleared only once.
 */
package com.lanlenix.ui.users.client;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class SuggestedPlacesFragment_ViewBinding implements Unbinder {
  private SuggestedPlacesFragment target;

  /**
   * Holds the clickable view so unbind can detach its listener.
   */
  private View view7f09018a;

  @UiThread
  public SuggestedPlacesFragment_ViewBinding(final SuggestedPlacesFragment target, View source) {
    this.target = target;

    View view;
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'edtSearch'", AppCompatEditText.class);
    // The description string names the field and method that appear in the error raised when the
    // layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.search_image_view, "field 'ivSearch' and method 'searchImageClicked'");
    target.ivSearch = Utils.castView(view, R.id.search_image_view, "field 'ivSearch'", ImageView.class);
    view7f09018a= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchImageClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.suggested_places_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestedPlacesFragment target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.ivSearch = null;
    target.recyclerView = null;

    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
  }
}
