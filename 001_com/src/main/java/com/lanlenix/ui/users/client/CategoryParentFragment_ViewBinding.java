/*
 * Connects CategoryParentFragment to its inflated layout. The constructor looks up the list, map,
 * filter and back views, stores the two buttons in the fragment's fields, and attaches click
 * listeners that call the fragment's handlers. unbind undoes all of this. The four View fields
 * keep the clicked views so that unbind can detach their listeners.
 */
package com.lanlenix.ui.users.client;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.SearchHeaderFragment_ViewBinding;

public class CategoryParentFragment_ViewBinding extends SearchHeaderFragment_ViewBinding {
  private CategoryParentFragment target;

  private View view2131296499;

  private View view2131296509;

  private View view2131296439;

  private View view2131296679;

  @UiThread
  public CategoryParentFragment_ViewBinding(final CategoryParentFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks the view, and the description string names the
    // field and method in that failure.
    view = Utils.findRequiredView(source, R.id.list_button, "field 'btnList' and method 'listClicked'");
    target.btnList = Utils.castView(view, R.id.list_button, "field 'btnList'", AppCompatButton.class);
    view2131296499 = view;
    // The debouncing listener ignores further clicks until a posted re-enable runs on the main
    // thread, so a quick double tap does not switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_button, "field 'btnMap' and method 'mapClicked'");
    target.btnMap = Utils.castView(view, R.id.map_button, "field 'btnMap'", AppCompatButton.class);
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_image_view, "method 'filterClicked'");
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.slide_image_view, "method 'backClicked'");
    view2131296679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CategoryParentFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnList = null;
    target.btnMap = null;

    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
    view2131296439.setOnClickListener(null);
    view2131296439 = null;
    view2131296679.setOnClickListener(null);
    view2131296679 = null;

    // The superclass clears the bindings for the shared header views last, after this class has
    // cleared its own fields.
    super.unbind();
  }
}
