/*
 * Gives typed access to five child views of the image_text_item layout, found under a LinearLayout
 * root. The inflate overloads create the tree and hand it to bind. bind checks each required view
 * in turn and throws with the missing view's resource name if any is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.beizi.ad.R;

public final class ImageTextItemBinding {
  public final LinearLayout rootView;

  public final ImageView image;

  public final LinearLayout container;

  public final RelativeLayout title;

  public final TextView tv;

  public final TextView tvdz;

  public ImageTextItemBinding(LinearLayout rootView, ImageView image,
      LinearLayout container, RelativeLayout title, TextView tv,
      TextView tvdz) {
    this.rootView = rootView;
    this.image = image;
    this.container = container;
    this.title = title;
    this.tv = tv;
    this.tvdz = tvdz;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ImageTextItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns the layout root. addView then attaches it
   * only when asked, which needs a non-null parent.
   */
  public static ImageTextItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageTextItemBinding bind(View rootView) {
    int id;
    // id holds the ID being searched for, so on a break it identifies the first missing view.
    missingId: {
      id = R.id.iv_back;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This ID comes from a different R class than the other lookups, but it is searched for
      // under rootView in the same way.
      id = com.luck.picture.lib.R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.text_view_c;
      TextView tvdz = ViewBindings.findChildViewById(rootView, id);
      if (tvdz == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ImageTextItemBinding((LinearLayout) rootView, image, container, title, tv,
          tvdz);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
