/*
 * Binds VideoPreviewFragment's four view fields from an inflated layout and routes clicks on the
 * play icon to playClicked, then undoes both in unbind. The constructor must run before the
 * fragment reads its views; unbind nulls the fields, which is what the fragment's null checks on
 * imgVideo and noData rely on after teardown.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class VideoPreviewFragment_ViewBinding implements Unbinder {
  private VideoPreviewFragment target;

  /**
   * Kept so unbind can detach the listener it set.
   */
  private View playClickableView;

  @UiThread
  public VideoPreviewFragment_ViewBinding(final VideoPreviewFragment target, View source) {
    this.target = target;

    View view;
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.video_image_view, "field 'imgVideo'", ImageView.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.play_image_view, "field 'imgPlay' and method 'playClicked'");
    target.imgPlay = Utils.castView(view, R.id.play_image_view, "field 'imgPlay'", ImageView.class);
    playClickableView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClicked(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'noData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPreviewFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVideo = null;
    target.imgPlay = null;
    target.progressBar = null;
    target.noData = null;

    playClickableView.setOnClickListener(null);
    playClickableView = null;
  }
}
