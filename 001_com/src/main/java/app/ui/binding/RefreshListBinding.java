/*
 * Binds the refresh_list layout, whose RelativeLayout root holds a swipe-refresh container, a
 * RecyclerView and a hint text view. inflate creates the tree and bind looks up the three children
 * in order. bind throws at the first one missing, so a returned binding has every field set.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import views.ViewFinder;

public final class RefreshListBinding {
   /**
    * The root is a RelativeLayout, not a LinearLayout, and getRoot returns that type.
    */
   public final RelativeLayout rootView;

   public final SwipeRefreshLayout refreshLayout;

   public final RecyclerView recyclerView;

   public final TextView tvEmptyHint;

   public RefreshListBinding(RelativeLayout rootView, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView,
         TextView tvEmptyHint) {
      this.rootView = rootView;
      this.refreshLayout = refreshLayout;
      this.recyclerView = recyclerView;
      this.tvEmptyHint = tvEmptyHint;
   }

   public RelativeLayout getRoot() {
      return this.rootView;
   }

   public static RefreshListBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static RefreshListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Detached inflation; the parent only provides layout parameters unless attachToParent later
      // adds the view.
      View root = inflater.inflate(R.layout.refresh_list, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static RefreshListBinding bind(View rootView) {
      // Names the view under lookup. If refresh is found but the next lookup fails, the exception
      // reports R.id.verify_code_include.
      int id;
      id = R.id.refresh;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)ViewFinder.findChildView(rootView, R.id.refresh);
      if (refreshLayout != null) {
         id = R.id.verify_code_include;
         // The view stored as recyclerView is whatever sits under R.id.verify_code_include, and it
         // must be a RecyclerView for this cast to succeed.
         RecyclerView recyclerView = (RecyclerView)ViewFinder.findChildView(rootView, R.id.verify_code_include);
         if (recyclerView != null) {
            id = R.id.tv_surface_top;
            TextView tvEmptyHint = (TextView)ViewFinder.findChildView(rootView, R.id.tv_surface_top);
            if (tvEmptyHint != null) {
               // Reached only with all three children found; the root must be a RelativeLayout.
               return new RefreshListBinding((RelativeLayout)rootView, refreshLayout, recyclerView, tvEmptyHint);
            }
         }
      }

      // Looks up the resource name of the recorded ID for the exception text.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
