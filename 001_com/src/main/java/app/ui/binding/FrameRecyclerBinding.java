/*
 * Binds the frame_recycler layout to typed fields: a FrameLayout, a RelativeLayout and a
 * RecyclerView found under a RelativeLayout root. bind checks the required ids in a fixed order
 * and fails on the first one that is missing. The inflate overloads create the layout and hand it
 * to bind.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

public final class FrameRecyclerBinding {
  public final RelativeLayout rootView;

  public final FrameLayout frameLayout;

  public final RelativeLayout relativeLayout;

  public final RecyclerView recyclerView;

  public FrameRecyclerBinding(RelativeLayout rootView, FrameLayout frameLayout,
      RelativeLayout relativeLayout, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.relativeLayout = relativeLayout;
    this.recyclerView = recyclerView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FrameRecyclerBinding bind(View rootView) {
    int id;
    // Each lookup breaks out of this labeled block when its view is absent, leaving id set to that
    // view's id. Reaching the end of the block means all three views were found.
    missingId: {
      id = R.id.flEmpty;
      FrameLayout frameLayout = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view_0757;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FrameRecyclerBinding((RelativeLayout) rootView, frameLayout, relativeLayout,
          recyclerView);
    }
    // Turns the numeric id into its resource name so that the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FrameRecyclerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FrameRecyclerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters, then adds the
    // view itself when asked. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.frame_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
