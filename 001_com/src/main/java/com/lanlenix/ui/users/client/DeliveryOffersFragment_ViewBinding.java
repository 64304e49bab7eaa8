/*
 * Connects DeliveryOffersFragment to its layout. The constructor finds the offer list, the avatar
 * and the three header text views by id and stores them in the fragment's fields, then hooks the
 * order-details view to orderDetailsHeaderClicked. unbind clears those fields and the listener,
 * then lets the superclass clear the shared header bindings.
 */
package com.lanlenix.ui.users.client;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;

public class DeliveryOffersFragment_ViewBinding extends BackHeaderFragment_ViewBinding {
  private DeliveryOffersFragment target;

  private View view2131296555;

  @UiThread
  public DeliveryOffersFragment_ViewBinding(final DeliveryOffersFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts each view, failing with the quoted field name if the
    // view is absent or of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.delivery_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'ivProfile'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.text_time_text_view, "field 'tvTime'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.order_number_text_view, "field 'tvOrderNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_details_text_view, "method 'orderDetailsHeaderClicked'");
    view2131296555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderDetailsHeaderClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryOffersFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivProfile = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvOrderNumber = null;

    view2131296555.setOnClickListener(null);
    view2131296555 = null;

    super.unbind();
  }
}
