/*
 * Gives typed, final access to the child views of the banner_pager layout. Callers either use one
 * of the inflate overloads, which build the layout and then call bind, or pass an already inflated
 * tree to bind directly. bind searches for ten required views in a fixed order and throws on the
 * first one it cannot find. Each call produces a new, independent holder for that tree.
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

import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

/**
 * All fields are set once in the constructor, and none of them is null when the holder is built
 * through bind.
 */
public final class BannerPagerBinding {
  public final LinearLayout rootView;

  public final ImageView image;

  public final ImageView image1;

  public final ImageView image2;

  public final ImageView image3;

  public final LinearLayout root;

  public final RelativeLayout title;

  public final TextView tv;

  public final TextView tv1;

  public final TextView tv2;

  public final ViewPager2 viewPager2;

  public BannerPagerBinding(LinearLayout rootView, ImageView image,
      ImageView image1, ImageView image2, ImageView image3,
      LinearLayout root, RelativeLayout title, TextView tv,
      TextView tv1, TextView tv2, ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.image = image;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.root = root;
    this.title = title;
    this.tv = tv;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.viewPager2 = viewPager2;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent, so the root gets no layout params from a container and
   * stays detached.
   */
  public static BannerPagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BannerPagerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and calling addView afterwards keeps the returned view as
    // the layout root instead of the parent, while the parent still supplies layout params. If
    // attachToParent is true and parent is null, the addView call fails.
    View root = inflater.inflate(R.layout.banner_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BannerPagerBinding bind(View rootView) {
    int id;
    // Each step writes its ID into id before searching. Breaking out of this block therefore
    // leaves id holding the first missing view's ID and skips the remaining lookups.
    missingId: {
      id = R.id.ivKf;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivLive;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.ivQr;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.llLive;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.zhu_x;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_093e;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The layout root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new BannerPagerBinding((LinearLayout) rootView, image, image1, image2, image3, root,
          title, tv, tv1, tv2, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
