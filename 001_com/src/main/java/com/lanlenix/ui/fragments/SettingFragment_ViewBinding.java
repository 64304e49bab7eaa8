/*
 * Wires a SettingFragment to its inflated layout. The constructor first lets the
 * SlideHeaderFragment binding resolve its own views. It then looks up each required view by id,
 * casts it into the fragment's fields and attaches debounced click listeners that forward to the
 * fragment's handlers. The lookup helpers throw when an id is missing from the layout or a view
 * has the wrong type, so the layout must contain every id listed here. unbind reverses this work
 * and may run only once per instance.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment_ViewBinding;

public class SettingFragment_ViewBinding extends SlideHeaderFragment_ViewBinding {
  /**
   * Set only between construction and unbind; a null value marks the bindings as already cleared.
   */
  private SettingFragment target;

  /**
   * Each click view is kept so that unbind can detach its listener later.
   */
  private View profileImageClickView;
  private View openGalleryClickView;
  private View mapTextViewClickView;
  private View saveButtonClickView;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    super(target, source);

    this.target = target;

    // The profile image is both a field and a click source, so one lookup serves both the cast and
    // the listener.
    View clickView=Utils.findRequiredView(source, R.id.profile_image_view, "field 'imgProfile' and method 'profileClicked'");target.imgProfile = Utils.castView(clickView, R.id.profile_image_view, "field 'imgProfile'", ImageView.class);

    this.profileImageClickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profileClicked(v);
      }
    });

    // The gallery icon forwards to the same profileClicked handler as the profile image, so a tap
    // on either view runs one action, which receives the tapped view.
    clickView=Utils.findRequiredView(source, R.id.open_gallery_image_view, "field 'imgOpenGallery' and method 'profileClicked'");target.imgOpenGallery = Utils.castView(clickView, R.id.open_gallery_image_view, "field 'imgOpenGallery'", ImageView.class);

    this.openGalleryClickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profileClicked(v);
      }
    });target.edtName = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'edtName'", AppCompatEditText.class);target.edtPhone = Utils.findRequiredViewAsType(source, R.id.phone_edit_text, "field 'edtPhone'", AppCompatEditText.class);target.edtPassword = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'edtPassword'", AppCompatEditText.class);target.edtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password_edit_text, "field 'edtConfirmPassword'", AppCompatEditText.class);target.spnLanguage = Utils.findRequiredViewAsType(source, R.id.language_spinner, "field 'spnLanguage'", Spinner.class);

    clickView=Utils.findRequiredView(source, R.id.map_text_view, "field 'mapTextView' and method 'mapClicked'");target.mapTextView = Utils.castView(clickView, R.id.map_text_view, "field 'mapTextView'", AppCompatTextView.class);

    this.mapTextViewClickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mapClicked(v);
      }
    });

    // The save button has no fragment field; its view is kept here only so unbind can remove its
    // listener.
    clickView=Utils.findRequiredView(source, R.id.save_button, "method 'saveEdits'");this.saveButtonClickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveEdits();
      }
    });

  }

  @Override
  public void unbind() {
    SettingFragment target=this.target;
      // A second unbind finds target already null and throws instead of passing silently.
      if(target==null) {
          throw new IllegalStateException("Bindings already cleared.");
      }

      this.target=null;


    target.imgProfile = null;
    target.imgOpenGallery = null;
    target.edtName = null;
    target.edtPhone = null;
    target.edtPassword = null;
    target.edtConfirmPassword = null;
    target.spnLanguage = null;
    target.mapTextView = null;

    // Detaching the listeners drops the anonymous classes, which capture the fragment, so the
    // views stop referencing it after unbinding.
    this.profileImageClickView.setOnClickListener(null);
    this.profileImageClickView = null;
    this.openGalleryClickView.setOnClickListener(null);
    this.openGalleryClickView = null;
    this.mapTextViewClickView.setOnClickListener(null);
    this.mapTextViewClickView = null;
    this.saveButtonClickView.setOnClickListener(null);
    this.saveButtonClickView = null;

    // The parent binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
