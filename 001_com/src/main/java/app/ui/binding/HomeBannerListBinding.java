package app.ui.binding;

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
 * Binds three ImageViews, a LinearLayout, an SmmLunbo, two RelativeLayouts, a RecyclerView, a
 * SwipeRefreshLayout and four TextViews; all thirteen must be present.
 */
public final class HomeBannerListBinding {
  public final LinearLayout rootView;

  public final ImageView image;

  public final ImageView image1;

  public final ImageView image2;

  public final LinearLayout liear;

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

  public static HomeBannerListBinding inflate(LayoutInflater inflater) {
    // With a null parent the view is left detached and its root layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  public static HomeBannerListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Kept unattached during inflation so bind receives the layout root instead of parent; parent
    // still provides layout params.
    View root = inflater.inflate(2131493321, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attached, bind runs after addView, so a missing view throws with the root already added
    // to parent.
    return bind(root);
  }

  public static HomeBannerListBinding bind(View rootView) {
    int id;
    // Lookups go in this order and stop at the first null; id then holds the missing view's id.
    missingId: {
      id = 2131296883;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131297055;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = 2131296955;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = 2131297350;
      LinearLayout liear = ViewBindings.findChildViewById(rootView, id);
      if (liear == null) {
        break missingId;
      }

      id = 2131297629;
      SmmLunbo lunbo = ViewBindings.findChildViewById(rootView, id);
      if (lunbo == null) {
        break missingId;
      }

      id = 2131297979;
      RelativeLayout mingYai = ViewBindings.findChildViewById(rootView, id);
      if (mingYai == null) {
        break missingId;
      }

      id = 2131297992;
      RelativeLayout mingYai1 = ViewBindings.findChildViewById(rootView, id);
      if (mingYai1 == null) {
        break missingId;
      }

      id = 2131298170;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = 2131298397;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = 2131298523;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = 2131298575;
      TextView topLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (topLeftTv == null) {
        break missingId;
      }

      id = 2131298745;
      TextView topRightTv = ViewBindings.findChildViewById(rootView, id);
      if (topRightTv == null) {
        break missingId;
      }

      id = 2131298859;
      TextView zhuXia = ViewBindings.findChildViewById(rootView, id);
      if (zhuXia == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or the cast throws ClassCastException.
      return new HomeBannerListBinding((LinearLayout) rootView, image, image1, image2, liear, lunbo,
          mingYai, mingYai1, recycler, swipe, text, topLeftTv, topRightTv, zhuXia);
    }
    // An id the resources cannot name throws Resources.NotFoundException here instead of the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
