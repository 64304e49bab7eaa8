/*
 * Binds offers, whose root is itself the SmmLoadingLayout. inflate adds the view to the parent
 * only when asked, then bind casts the root and looks up the list.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;
import com.lanlenix.view.loadview.SmmLoadingLayout;

/**
 * Binding for offers: a status layout (content, empty, error states) around the list of offers.
 */
public final class OffersBinding {
  public final SmmLoadingLayout rootView;

  /**
   * This is the same object as rootView, under the name callers use for state changes.
   */
  public final SmmLoadingLayout statusLayout;

  public final RecyclerView recyclerView;

  public OffersBinding(SmmLoadingLayout rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.statusLayout = rootView;
    this.recyclerView = recyclerView;
  }

  public SmmLoadingLayout getRoot() {
    return rootView;
  }

  public static OffersBinding bind(View rootView) {
    // A root that is not an SmmLoadingLayout throws ClassCastException.
    return new OffersBinding((SmmLoadingLayout) rootView, rootView.findViewById(R.id.recycler_view));
  }

  public static OffersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OffersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root for bind. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
