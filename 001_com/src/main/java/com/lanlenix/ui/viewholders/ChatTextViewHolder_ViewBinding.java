/*
 * Builds on the parent chat binding. Super runs the shared lookups before this class finds the
 * message and date labels, and unbind clears these two before the parent clears its own fields.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.Utils;

import com.lanlenix.R;

public class ChatTextViewHolder_ViewBinding extends ChatParentViewHolder_ViewBinding {
  private ChatTextViewHolder target;

  @UiThread
  public ChatTextViewHolder_ViewBinding(ChatTextViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'tvMessage'", AppCompatTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'tvDate'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ChatTextViewHolder target = this.target;
    // Each level keeps its own target, so this check and the parent's check both guard against a
    // repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvDate = null;

    super.unbind();
  }
}
