/*
 * Binds the refresh_list4 layout: a RelativeLayout root containing an ImageView, a LinearLayout, a
 * RecyclerView, a SwipeRefreshLayout, two RelativeLayouts and four TextViews. The class name, the
 * layout name and most ids differ from the field names, so bind is the place to look up which view
 * fills which field. inflate builds the tree and calls bind. bind finds ten required children in
 * order and throws NullPointerException naming the first id it cannot find; otherwise it returns
 * an instance whose final fields point into that tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beizi.ad.R;

public final class RefreshListBinding2 implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final RelativeLayout mainTitle;

  @NonNull
  public final TextView psTitle;

  @NonNull
  public final TextView psTimeDown;

  @NonNull
  public final TextView psTvPrice;

  @NonNull
  public final TextView tvPrice;

  /**
   * The constructor only stores what it is given; bind is what guarantees every argument was
   * found.
   */
  public RefreshListBinding2(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull LinearLayout layoutMain, @NonNull RecyclerView mRecyclerView,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull RelativeLayout main,
      @NonNull RelativeLayout mainTitle, @NonNull TextView psTitle, @NonNull TextView psTimeDown,
      @NonNull TextView psTvPrice, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.iv = iv;
    this.layoutMain = layoutMain;
    this.mRecyclerView = mRecyclerView;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.main = main;
    this.mainTitle = mainTitle;
    this.psTitle = psTitle;
    this.psTimeDown = psTimeDown;
    this.psTvPrice = psTvPrice;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates refresh_list4 with attachToRoot false, so parent only supplies layout params. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.refresh_list4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding2 bind(@NonNull View rootView) {
    int id;
    // Every step writes its id first, so breaking out leaves id on the first missing child and
    // skips the rest.
    missingId: {
      // iv is filled from iv_clearSearch, an id that SearchBinding also binds, there as
      // imageViewLeft.
      id = R.id.iv_clearSearch;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // layoutMain comes from rl_found_ies4 and mRecyclerView from recycler_view_0826.
      id = R.id.rl_found_ies4;
      LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.recycler_view_0826;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      // The refresh layout and the list are only looked up and stored; bind sets no listeners or
      // adapters and does not connect them.
      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout mSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      // main comes from text_view_e and mainTitle from title; SearchBinding binds both ids too, as
      // mRlTitleRight and mainTitle.
      id = R.id.text_view_e;
      RelativeLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      // This id comes from another package's R class, not the R imported above; SearchBinding uses
      // the same id for noContentView.
      id = com.luck.picture.lib.R.id.tv;
      TextView psTitle = ViewBindings.findChildViewById(rootView, id);
      if (psTitle == null) {
        break missingId;
      }

      id = R.id.ps_time_down;
      TextView psTimeDown = ViewBindings.findChildViewById(rootView, id);
      if (psTimeDown == null) {
        break missingId;
      }

      // psTvPrice comes from tv_order_pay_price.
      id = R.id.tv_order_pay_price;
      TextView psTvPrice = ViewBindings.findChildViewById(rootView, id);
      if (psTvPrice == null) {
        break missingId;
      }

      // tvPrice comes from tv_showhot, which ItemCheckBinding and SearchBinding also bind.
      id = R.id.tv_showhot;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all ten lookups succeed, so a wrong root type
      // surfaces as ClassCastException.
      return new RefreshListBinding2((RelativeLayout) rootView, iv, layoutMain, mRecyclerView,
          mSwipeRefreshLayout, main, mainTitle, psTitle, psTimeDown, psTvPrice, tvPrice);
    }
    // Reached only through a break, with id holding the first required child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
