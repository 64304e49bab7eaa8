/*
 * Binds the list_child layout, whose only required child is a RecyclerView reached by
 * R.id.recyclerView. inflate creates the tree and bind validates it, so a returned binding always
 * has a non-null list.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

public final class LinearRecyclerBinding {
   public final LinearLayout rootView;

   public final RecyclerView partList;

   public LinearRecyclerBinding(LinearLayout rootView, RecyclerView partList) {
      this.rootView = rootView;
      this.partList = partList;
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }

   public static LinearRecyclerBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static LinearRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflation never attaches the view; it is added to the parent afterwards only if
      // attachToParent is set.
      View root = inflater.inflate(R.layout.list_child, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static LinearRecyclerBinding bind(View rootView) {
      int id = R.id.recyclerView;
      // The same id variable feeds both the lookup and the error message, so the message always
      // names this single required view.
      RecyclerView partList = (RecyclerView)ViewFinder.findChildView(rootView, id);
      if (partList == null) {
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      // The root must be a LinearLayout, or this cast throws.
      return new LinearRecyclerBinding((LinearLayout)rootView, partList);
   }
}
