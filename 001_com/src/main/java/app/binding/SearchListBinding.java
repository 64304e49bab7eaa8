/*
 * Binds the search_list layout. inflate builds its view tree, and bind pulls an EditText, a
 * RecyclerView, a TextView and a FrameLayout out of it into final fields beside the LinearLayout
 * root. Lookups run in a fixed order and stop at the first absent id, which is reported in a
 * NullPointerException. Only a complete set of four yields a binding.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found under exo_shuffle and required to be an EditText; any other view class there fails with
   * ClassCastException.
   */
  @NonNull
  public final EditText editText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final FrameLayout frameLayout;

  public SearchListBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull RecyclerView recyclerView, @NonNull TextView textOne,
      @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.editText = editText;
    this.recyclerView = recyclerView;
    this.textOne = textOne;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent only supplies layout parameters during inflation. The root is added to it only
   * if attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If tv_no_data and frame_layout_1326 are both absent, the message names tv_no_data, the
    // earlier of the two in this order.
    missingId: {
      id = R.id.exo_shuffle;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.recycler_view_0a79;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.frame_layout_1326;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The root cast succeeds only when the root is a LinearLayout.
      return new SearchListBinding((LinearLayout) rootView, editText, recyclerView, textOne,
          frameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
