/*
 * Assigns ChatSmmMessage's three views from source by id and clears them in unbind. No listeners
 * are attached, so unbind only sets the fields to null. A missing or wrongly typed view makes
 * findRequiredViewAsType throw during construction.
 */
package com.lanlenix.ui.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

/**
 * Binding class for ChatSmmMessage
 */
public class ChatSmmMessage_ViewBinding implements Unbinder {

  private ChatSmmMessage target;

  @UiThread
  public ChatSmmMessage_ViewBinding(ChatSmmMessage target) {
    this(target, target);
  }

  @UiThread
  public ChatSmmMessage_ViewBinding(ChatSmmMessage target, View source) {
    this.target = target;

    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'imgProfile'",
        ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'tvMessage'",
        AppCompatTextView.class);
    target.tvDate =
        Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'tvDate'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSmmMessage target = this.target;
    // target is null only after a previous unbind, so a second call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfile = null;
    target.tvMessage = null;
    target.tvDate = null;
  }
}
