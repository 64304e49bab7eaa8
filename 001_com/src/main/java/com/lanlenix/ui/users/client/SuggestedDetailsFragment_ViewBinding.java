/*
 * Connects the suggested-details fragment to its layout after the base header bindings. Eight
 * views are assigned to the fragment's fields, and four views get debounced click listeners that
 * call dateClicked, mapClicked or orderNowClicked. The date text and the arrow image are both
 * fields and click targets, and both trigger dateClicked. unbind nulls the fragment's fields,
 * detaches the four listeners, and then calls super.unbind.
 */
package com.lanlenix.ui.users.client;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SuggestedDetailsFragment_ViewBinding extends BackHeaderFragment_ViewBinding {
  private SuggestedDetailsFragment target;

  /**
   * Holds the date text view so unbind can detach its listener; the next three fields do the same
   * for the arrow image, the map image and the order button.
   */
  private View view7f080158;

  private View view7f080151;

  private View view7f080087;

  private View view7f0800d7;

  @UiThread
  public SuggestedDetailsFragment_ViewBinding(final SuggestedDetailsFragment target, View source) {
    // The base class binds its own views before this class adds the fragment-specific ones.
    super(target, source);

    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.category_text_view, "field 'tvCategory'", AppCompatTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.address_text_view, "field 'tvAddress'", AppCompatTextView.class);
    // findRequiredView followed by castView lets one lookup serve both the tvDate field and the
    // click listener; castView fails if the view is not an AppCompatTextView.
    view = Utils.findRequiredView(source, R.id.date_text_view, "field 'tvDate' and method 'dateClicked'");
    target.tvDate = Utils.castView(view, R.id.date_text_view, "field 'tvDate'", AppCompatTextView.class);
    view7f080158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateClicked();
      }
    });
    target.tvDateDetails = Utils.findRequiredViewAsType(source, R.id.date_details_text_view, "field 'tvDateDetails'", AppCompatTextView.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout, "field 'expandableLayout'", ExpandableLayout.class);
    // The arrow uses the same pattern, so a tap on either the text or the arrow toggles the hours
    // panel.
    view = Utils.findRequiredView(source, R.id.expand_collapse_image_view, "field 'imgExpandCollapse' and method 'dateClicked'");
    target.imgExpandCollapse = Utils.castView(view, R.id.expand_collapse_image_view, "field 'imgExpandCollapse'", ImageView.class);
    view7f080151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateClicked();
      }
    });
    // The map image and the order button are looked up only for their clicks and are not stored on
    // the fragment.
    view = Utils.findRequiredView(source, R.id.map_image_view, "method 'mapClicked'");
    view7f080087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_now_button, "method 'orderNowClicked'");
    view7f0800d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderNowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SuggestedDetailsFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.mapView = null;
    target.tvCategory = null;
    target.tvAddress = null;
    target.tvDate = null;
    target.tvDateDetails = null;
    target.expandableLayout = null;
    target.imgExpandCollapse = null;

    // Removing the listeners means these views no longer hold the fragment through their click
    // handlers.
    view7f080158.setOnClickListener(null);
    view7f080158 = null;
    view7f080151.setOnClickListener(null);
    view7f080151 = null;
    view7f080087.setOnClickListener(null);
    view7f080087 = null;
    view7f0800d7.setOnClickListener(null);
    view7f0800d7 = null;

    // super.unbind runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
