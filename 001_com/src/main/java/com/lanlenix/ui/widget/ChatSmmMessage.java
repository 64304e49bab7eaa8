/*
 * Displays one chat message row: the layout with a profile image, message text and date is
 * inflated into this ConstraintLayout. Its views are bound to public fields so callers can fill
 * them in. All three constructors finish with the same init.
 */
package com.lanlenix.ui.widget;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class ChatSmmMessage extends ConstraintLayout {

  @BindView(R.id.profile_image_view) public ImageView imgProfile;
  @BindView(R.id.message_text_view) public AppCompatTextView tvMessage;
  @BindView(R.id.date_text_view) public AppCompatTextView tvDate;
  private LayoutInflater mInflater;

  public ChatSmmMessage(Context context) {
    super(context);
    mInflater = LayoutInflater.from(context);
    init();
  }

  public ChatSmmMessage(Context context, AttributeSet attrs) {
    super(context, attrs);
    mInflater = LayoutInflater.from(context);
    init();
  }

  public ChatSmmMessage(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mInflater = LayoutInflater.from(context);
    init();
  }

  /**
   * attachToRoot true makes the inflated views children of this view, and bind must follow because
   * it looks the views up by id.
   */
  private void init() {
    mInflater.inflate(R.layout.layout_chat_smm_message, this, true);
    ButterKnife.bind(this);
  }
}
