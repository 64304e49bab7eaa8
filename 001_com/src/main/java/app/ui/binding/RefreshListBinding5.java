/*
 * Exposes six child views of the refresh_list5 layout, among them a SwipeRefreshLayout and a
 * RecyclerView, through final fields. inflate creates the tree and defers to bind. bind looks each
 * view up in order and throws with the resource name of the first one it cannot find.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

/**
 * Holds no state apart from the view references; every inflate or bind call builds a new instance.
 */
public final class RefreshListBinding5 {
  public final LinearLayout rootView;

  public final ImageView image;

  public final LinearLayout container;

  public final RecyclerView list;

  public final SwipeRefreshLayout refreshLayout;

  public final TextView tv;

  public final TextView tvdz;

  public RefreshListBinding5(LinearLayout rootView, ImageView image,
      LinearLayout container, RecyclerView list,
      SwipeRefreshLayout refreshLayout, TextView tv, TextView tvdz) {
    this.rootView = rootView;
    this.image = image;
    this.container = container;
    this.list = list;
    this.refreshLayout = refreshLayout;
    this.tv = tv;
    this.tvdz = tvdz;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with a null parent and no attaching.
   */
  public static RefreshListBinding5 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RefreshListBinding5 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Asking the inflater not to attach keeps the return value as the layout root. Attaching is
    // done below and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.refresh_list5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RefreshListBinding5 bind(View rootView) {
    int id;
    // The labeled block exits to the error path on the first null result, with id still set to
    // that lookup's ID.
    missingId: {
      id = R.id.ivChange;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.llNoCollection;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.list_0782;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.top_left_tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_showhot;
      TextView tvdz = ViewBindings.findChildViewById(rootView, id);
      if (tvdz == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a LinearLayout for this cast.
      return new RefreshListBinding5((LinearLayout) rootView, image, container, list, refreshLayout,
          tv, tvdz);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
