/*
 * Connects a ShopVideoFragment to its inflated layout. The constructor finds the thumbnail,
 * upload, play and remove image views and the progress bar and stores them in the fragment's
 * fields. It also gives the upload, play, remove and save views debouncing listeners that call the
 * matching fragment methods. The four stored view fields keep those clicked views so unbind can
 * detach their listeners.
 */
package com.lanlenix.ui.users.seller;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class ShopVideoFragment_ViewBinding implements Unbinder {
  private ShopVideoFragment target;

  private View view2131296737;

  private View view2131296590;

  private View view2131296615;

  private View view2131296633;

  @UiThread
  public ShopVideoFragment_ViewBinding(final ShopVideoFragment target, View source) {
    this.target = target;

    View view;
    target.imgThump = Utils.findRequiredViewAsType(source, R.id.thump_image_view, "field 'imgThump'", ImageView.class);
    // One lookup serves both the field and the click binding; castView checks that the found view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.upload_image_view, "field 'imgUpload' and method 'uploadClicked'");
    target.imgUpload = Utils.castView(view, R.id.upload_image_view, "field 'imgUpload'", ImageView.class);
    view2131296737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_image_view, "field 'imgPlay' and method 'playClicked'");
    target.imgPlay = Utils.castView(view, R.id.play_image_view, "field 'imgPlay'", ImageView.class);
    view2131296590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_image_view, "field 'imgRemove' and method 'removeClicked'");
    target.imgRemove = Utils.castView(view, R.id.remove_image_view, "field 'imgRemove'", ImageView.class);
    view2131296615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeClicked(p0);
      }
    });
    // The progress bar is held as a plain View, so no cast is needed.
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    // The save button has no field in the fragment and is found only to receive clicks.
    view = Utils.findRequiredView(source, R.id.save_edit_button, "method 'saveClicked'");
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopVideoFragment target = this.target;
    // The first call clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are set to null so it keeps no reference to the released layout.
    target.imgThump = null;
    target.imgUpload = null;
    target.imgPlay = null;
    target.imgRemove = null;
    target.progressBar = null;

    // Each stored view loses its listener so it no longer calls into the fragment.
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
    view2131296615.setOnClickListener(null);
    view2131296615 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
  }
}
