/*
 * Binds the photo_item layout to an ImageView, a RecyclerView, two RelativeLayouts and a TextView
 * under a LinearLayout root. bind looks up the five ids in a fixed order and throws a
 * NullPointerException that names the first missing one. Only the three-argument inflate exists
 * here, so callers always pass the parent and whether to attach.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

public final class PhotoItemBinding {
  public final LinearLayout rootView;

  public final ImageView imageView;

  public final RecyclerView recyclerView;

  public final RelativeLayout titleLayout;

  public final RelativeLayout contentLayout;

  public final TextView tvText;

  public PhotoItemBinding(LinearLayout rootView, ImageView imageView,
      RecyclerView recyclerView, RelativeLayout titleLayout,
      RelativeLayout contentLayout, TextView tvText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
    this.contentLayout = contentLayout;
    this.tvText = tvText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Casts the root to LinearLayout after the lookups, so the layout's root must be a LinearLayout.
   */
  public static PhotoItemBinding bind(View rootView) {
    int id;
    // Leaving this block by break means a lookup failed and id names that view. Falling through to
    // the return means all five views were found.
    missingId: {
      id = R.id.ivNoVipBottom;
      ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Field names do not follow the ids: rlMain fills titleLayout, rlNoVip fills contentLayout
      // and text_six fills tvText.
      id = R.id.rlMain;
      RelativeLayout titleLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.rlNoVip;
      RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.text_six;
      TextView tvText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new PhotoItemBinding((LinearLayout) rootView, imageView, recyclerView, titleLayout,
          contentLayout, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PhotoItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters. The explicit
    // addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
