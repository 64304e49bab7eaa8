/*
 * Binds and releases the four view fields of DeliveryHomeFragment. The constructor runs the base
 * binding first and then looks each view up in the inflated layout; unbind clears the fields and
 * then releases the base binding.
 */
package com.lanlenix.ui.users.home;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment_ViewBinding;

public class DeliveryHomeFragment_ViewBinding extends SlideHeaderFragment_ViewBinding {
  private DeliveryHomeFragment target;

  @UiThread
  public DeliveryHomeFragment_ViewBinding(DeliveryHomeFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws with the quoted field name when the id is missing or holds another view
    // type, so a layout mismatch fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.order_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'noContent'", AppCompatTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.noContentAction = Utils.findRequiredViewAsType(source, R.id.action_text_view, "field 'noContentAction'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    DeliveryHomeFragment target = this.target;
    // A second unbind throws. The target reference is cleared before the fields so that this check
    // catches repeats.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noContent = null;
    target.progressBar = null;
    target.noContentAction = null;

    super.unbind();
  }
}
