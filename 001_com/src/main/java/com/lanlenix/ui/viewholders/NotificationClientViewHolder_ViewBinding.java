/*
 * Fills a NotificationClientViewHolder's rating bar and four text views from its row view, on top
 * of the shared image and hour fields that the parent binding fills first. unbind reverses this,
 * clearing its own fields before the parent clears its own.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.Utils;

import com.lanlenix.R;

public class NotificationClientViewHolder_ViewBinding extends NotificationParentViewHolder_ViewBinding {
  private NotificationClientViewHolder target;

  @UiThread
  public NotificationClientViewHolder_ViewBinding(NotificationClientViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is missing from
    // source or the view found there has another type.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'tvName'", AppCompatTextView.class);
    target.tvDeliveryCost = Utils.findRequiredViewAsType(source, R.id.delivery_text_text_view, "field 'tvDeliveryCost'", AppCompatTextView.class);
    target.tvNameDetails = Utils.findRequiredViewAsType(source, R.id.name_text_text_view, "field 'tvNameDetails'", AppCompatTextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.cost_text_view, "field 'tvCost'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    NotificationClientViewHolder target = this.target;
    // Nulling target marks this binding as spent, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.tvName = null;
    target.tvDeliveryCost = null;
    target.tvNameDetails = null;
    target.tvCost = null;

    super.unbind();
  }
}
