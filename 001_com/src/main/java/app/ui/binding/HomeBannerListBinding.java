/*
 * Holds typed references to fourteen views of the home_banner_list layout, including a
 * swipe-refresh container, a RecyclerView and an SmmLunbo view. inflate builds the layout,
 * optionally adds it to a parent, and passes the root to bind. bind resolves thirteen required
 * children one by one and either constructs the holder or throws, naming the first missing ID. The
 * holder keeps no other state and does not configure any view.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.lanlenix.view.other.SmmLunbo;

/**
 * When built by bind, every field is non-null and points into the same inflated tree, with
 * rootView as that tree's top.
 */
public final class HomeBannerListBinding {
  public final LinearLayout rootView;

  public final ImageView image;

  public final ImageView image1;

  public final ImageView image2;

  public final LinearLayout liear;

  /**
   * A custom view class; bind only checks that a view with this ID exists and can be assigned to
   * this type.
   */
  public final SmmLunbo lunbo;

  public final RelativeLayout mingYai;

  public final RelativeLayout mingYai1;

  public final RecyclerView recycler;

  public final SwipeRefreshLayout swipe;

  public final TextView text;

  public final TextView topLeftTv;

  public final TextView topRightTv;

  public final TextView zhuXia;

  public HomeBannerListBinding(LinearLayout rootView, ImageView image,
      ImageView image1, ImageView image2, LinearLayout liear,
      SmmLunbo lunbo, RelativeLayout mingYai, RelativeLayout mingYai1,
      RecyclerView recycler, SwipeRefreshLayout swipe, TextView text,
      TextView topLeftTv, TextView topRightTv, TextView zhuXia) {
    this.rootView = rootView;
    this.image = image;
    this.image1 = image1;
    this.image2 = image2;
    this.liear = liear;
    this.lunbo = lunbo;
    this.mingYai = mingYai;
    this.mingYai1 = mingYai1;
    this.recycler = recycler;
    this.swipe = swipe;
    this.text = text;
    this.topLeftTv = topLeftTv;
    this.topRightTv = topRightTv;
    this.zhuXia = zhuXia;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): there is no parent, no layout params from a
   * container, and nothing is attached.
   */
  public static HomeBannerListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HomeBannerListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the layout root rather than parent. The
    // parent, if given, still supplies layout params, and attaching happens below only on request.
    View root = inflater.inflate(R.layout.home_banner_list, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeBannerListBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is assigned
    // before each search, so it names the view that was missing.
    missingId: {
      id = R.id.ivChange;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.ivState;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout liear = ViewBindings.findChildViewById(rootView, id);
      if (liear == null) {
        break missingId;
      }

      id = R.id.lunbo;
      SmmLunbo lunbo = ViewBindings.findChildViewById(rootView, id);
      if (lunbo == null) {
        break missingId;
      }

      id = R.id.rlAd;
      RelativeLayout mingYai = ViewBindings.findChildViewById(rootView, id);
      if (mingYai == null) {
        break missingId;
      }

      id = R.id.rlMain;
      RelativeLayout mingYai1 = ViewBindings.findChildViewById(rootView, id);
      if (mingYai1 == null) {
        break missingId;
      }

      id = R.id.recycler_077a;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.text_08db;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.top_left_tv;
      TextView topLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (topLeftTv == null) {
        break missingId;
      }

      id = R.id.top_right_tv;
      TextView topRightTv = ViewBindings.findChildViewById(rootView, id);
      if (topRightTv == null) {
        break missingId;
      }

      id = R.id.zhu_xia_0a2b;
      TextView zhuXia = ViewBindings.findChildViewById(rootView, id);
      if (zhuXia == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the root must be a LinearLayout or the
      // cast throws.
      return new HomeBannerListBinding((LinearLayout) rootView, image, image1, image2, liear, lunbo,
          mingYai, mingYai1, recycler, swipe, text, topLeftTv, topRightTv, zhuXia);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name. For example, a
    // missing top_left_tv yields a message ending in id/top_left_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
