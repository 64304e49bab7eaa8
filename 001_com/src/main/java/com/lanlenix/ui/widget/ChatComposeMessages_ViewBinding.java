/*
 * Binds ChatComposeMessages' child views and listeners to the widget, and undoes that in unbind.
 * The constructor finds each view by id under source and stores it in the target's public fields.
 * It attaches a text watcher and debounced click listeners that forward to the widget's handlers.
 * Views that carry listeners are also kept here so unbind can detach them. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.lanlenix.ui.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devlomi.record_view.RecordButton;
import com.devlomi.record_view.RecordView;
import com.lanlenix.R;

/**
 * Binding class for ChatComposeMessages
 */
public class ChatComposeMessages_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind and used as the marker that bindings have been cleared.
   */
  private ChatComposeMessages target;

  private View messageEditTextView;
  private TextWatcher messageEditTextWatcher;
  private View sendImageView;
  private View uploadImageView;

  @UiThread
  public ChatComposeMessages_ViewBinding(ChatComposeMessages target) {
    // The one-argument form searches the widget's own view tree.
    this(target, target);
  }

  @UiThread
  public ChatComposeMessages_ViewBinding(final ChatComposeMessages target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.message_edit_text,
        "field 'etMessage' and method 'messageTextChanged'");
    target.etMessage = Utils.castView(view, R.id.message_edit_text, "field 'etMessage'", AppCompatEditText.class);
    messageEditTextView = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback declared on the
    // widget.
    messageEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.messageTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(messageEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.send_image_view, "field 'imgSend' and method 'sendClicked'");
    target.imgSend = Utils.castView(view, R.id.send_image_view, "field 'imgSend'", ImageView.class);
    sendImageView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap sends a message once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClicked(p0);
      }
    });
    target.recordView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'recordView'",
        RecordView.class);
    target.btnRecord = Utils.findRequiredViewAsType(source, R.id.record_button, "field 'btnRecord'",
        RecordButton.class);
    target.recordBackView = Utils.findRequiredView(source, R.id.record_back_view, "field 'recordBackView'");
    // upload_image_view has only a method binding and no widget field, so it is kept here just so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.upload_image_view, "method 'photoClicked'");
    uploadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatComposeMessages target = this.target;
    // A null target means bindings were already cleared, so a repeat call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMessage = null;
    target.imgSend = null;
    target.recordView = null;
    target.btnRecord = null;
    target.recordBackView = null;

    ((TextView) messageEditTextView).removeTextChangedListener(messageEditTextWatcher);
    messageEditTextWatcher = null;
    messageEditTextView = null;
    // Clearing the click listeners stops these views from calling back into the widget.
    sendImageView.setOnClickListener(null);
    sendImageView = null;
    uploadImageView.setOnClickListener(null);
    uploadImageView = null;
  }
}
