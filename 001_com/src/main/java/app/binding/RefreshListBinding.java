/*
 * Binds the ui_refresh_list layout, whose root is a RelativeLayout. It keeps a RecyclerView, a
 * RefreshLoadLayout, a nested RelativeLayout and a TextView in final fields. inflate builds the
 * tree and passes its root to bind. bind finds the four children in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenix.view.other.RefreshLoadLayout;

public final class RefreshListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The RefreshLoadLayout is looked up under label_two, and any other view class under that id
   * fails the assignment with ClassCastException.
   */
  @NonNull
  public final RefreshLoadLayout refreshLayout;

  @NonNull
  public final RelativeLayout relativeOne;

  @NonNull
  public final TextView textOne;

  public RefreshListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull RefreshLoadLayout refreshLayout,
      @NonNull RelativeLayout relativeOne, @NonNull TextView textOne) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.relativeOne = relativeOne;
    this.textOne = textOne;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails in parent.addView. A non-null parent always lends
   * layout parameters, even when the root is not attached.
   */
  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_refresh_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // After a break, id holds the failing lookup. If recycler_view_0836 is found but label_two is
    // not, the message names label_two, and relative_one and quality_text are never checked.
    missingId: {
      id = R.id.recycler_view_0836;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.label_two;
      RefreshLoadLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.relative_one;
      RelativeLayout relativeOne = ViewBindings.findChildViewById(rootView, id);
      if (relativeOne == null) {
        break missingId;
      }

      id = R.id.quality_text;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      // This binding casts its root to RelativeLayout, not LinearLayout, so the layout must have a
      // RelativeLayout at its top.
      return new RefreshListBinding((RelativeLayout) rootView, recyclerView, refreshLayout,
          relativeOne, textOne);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
