/*
 * Binds the layout_import_export_header layout: a RecyclerView, a title section and two text
 * views. The title section is found as a plain View and wrapped in a nested ContentPanelBinding,
 * so this binding owns another binding as well as views. bind checks the children in order and
 * throws naming the first one it cannot find.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

public final class ListHeaderBinding {
   public final LinearLayout rootView;

   public final RecyclerView recyclerView;

   /**
    * A nested binding built from the title child rather than a view reference.
    */
   public final ContentPanelBinding titleBar;

   public final TextView tvBackup;

   public final TextView tvRestore;

   public ListHeaderBinding(LinearLayout rootView, RecyclerView recyclerView, ContentPanelBinding titleBar,
         TextView tvBackup, TextView tvRestore) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
      this.titleBar = titleBar;
      this.tvBackup = tvBackup;
      this.tvRestore = tvRestore;
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }

   public static ListHeaderBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ListHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The parent only supplies layout parameters here; the view is attached below only when
      // attachToParent is true.
      View root = inflater.inflate(R.layout.layout_import_export_header, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static ListHeaderBinding bind(View rootView) {
      // Keeps the ID of the current lookup so that a failure anywhere in the chain reports the
      // right view.
      int id;
      id = R.id.recycler_view_076f;
      RecyclerView recyclerView = (RecyclerView)ViewFinder.findChildView(rootView, R.id.recycler_view_076f);
      if (recyclerView != null) {
         id = com.beizi.ad.R.id.title;
         View title = ViewFinder.findChildView(rootView, com.beizi.ad.R.id.title);
         if (title != null) {
            // The title view is non-null at this point; it is handed to ContentPanelBinding.bind
            // before the remaining text views are checked.
            ContentPanelBinding titleBar = ContentPanelBinding.bind(title);
            id = R.id.tvBackup;
            TextView tvBackup = (TextView)ViewFinder.findChildView(rootView, R.id.tvBackup);
            if (tvBackup != null) {
               id = R.id.tvRestore;
               TextView tvRestore = (TextView)ViewFinder.findChildView(rootView, R.id.tvRestore);
               if (tvRestore != null) {
                  // Builds the binding only after all four lookups succeed; the root must be a
                  // LinearLayout.
                  return new ListHeaderBinding((LinearLayout)rootView, recyclerView, titleBar, tvBackup, tvRestore);
               }
            }
         }
      }

      // Reports the missing child by resource name, for example R.id.tvBackup's name when the
      // title was found but tvBackup was not.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
