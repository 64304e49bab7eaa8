/*
 * Binds the recycler_list3 layout, a LinearLayout root that holds two RecyclerViews. inflate
 * builds the layout and hands its root to bind. bind requires first_list_0784 before
 * second_list_078a and throws naming the first one not found.
 */
package app.ui.binding;

import com.lanlenix.R;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerListBinding3 {
  public final LinearLayout rootView;

  public final RecyclerView firstList;

  public final RecyclerView secondList;

  /**
   * Stores the views unchecked, so only bind ensures that both lists exist. The two lists have the
   * same type, so their argument order matters.
   */
  public RecyclerListBinding3(@NonNull LinearLayout rootView, @NonNull RecyclerView firstList,
      @NonNull RecyclerView secondList) {
    this.rootView = rootView;
    this.firstList = firstList;
    this.secondList = secondList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerListBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself. When attachToParent is true, the root
    // is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_list3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding3 bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.first_list_0784;
      RecyclerView firstList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = R.id.second_list_078a;
      RecyclerView secondList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      // Both lists were found at this point. The root must be a LinearLayout, or the cast throws.
      return new RecyclerListBinding3((LinearLayout) rootView, firstList, secondList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
