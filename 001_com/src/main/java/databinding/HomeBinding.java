/*
 * Wraps layout home_offers, whose root is a SmmLoadingLayout holding the list with id
 * recycler_view. inflate hands the inflated root to bind, which casts it and looks up the list.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;
import com.lanlenix.view.loadview.SmmLoadingLayout;

/**
 * Binding for home_offers: a status layout (content, empty, error states) around the list of events.
 */
public final class HomeBinding {
  public final SmmLoadingLayout rootView;

  /**
   * The same object as rootView, under a name for callers that switch its states.
   */
  public final SmmLoadingLayout statusLayout;

  public final RecyclerView recyclerView;

  public HomeBinding(SmmLoadingLayout rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.statusLayout = rootView;
    this.recyclerView = recyclerView;
  }

  public SmmLoadingLayout getRoot() {
    return rootView;
  }

  public static HomeBinding bind(View rootView) {
    return new HomeBinding((SmmLoadingLayout) rootView, rootView.findViewById(R.id.recycler_view));
  }

  public static HomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view by hand afterwards gives bind the
    // layout's own root rather than the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.home_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
