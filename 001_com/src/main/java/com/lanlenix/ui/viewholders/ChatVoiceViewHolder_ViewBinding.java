/*
 * Adds the play image and seek bar lookups on top of the parent chat binding. The parent's
 * constructor runs first, and unbind releases these two fields before delegating to the parent.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.lanlenix.R;

public class ChatVoiceViewHolder_ViewBinding extends ChatParentViewHolder_ViewBinding {
  private ChatVoiceViewHolder target;

  @UiThread
  public ChatVoiceViewHolder_ViewBinding(ChatVoiceViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.play_image_view, "field 'imgPlay'", ImageView.class);
    // Throws if seek_bar is missing or is not an AppCompatSeekBar, so voice layouts must use that
    // class for it.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
  }

  @Override
  public void unbind() {
    ChatVoiceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPlay = null;
    target.seekBar = null;

    super.unbind();
  }
}
