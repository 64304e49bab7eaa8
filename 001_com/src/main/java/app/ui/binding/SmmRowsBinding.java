/*
 * Binds the list_header_smm layout: five SmmRowView rows, two text views and a title section
 * wrapped as a nested ContentPanelBinding. inflate builds the tree and defers to bind. bind checks
 * the eight children in a fixed order and throws, naming the first that is absent. The title is
 * checked last, so a layout that lacks both a row and the title reports the row.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.view.other.SmmRowView;

import views.ViewFinder;

public final class SmmRowsBinding {
   public final LinearLayout rootView;

   /**
    * Each of the five row fields is a custom row view, cast directly from the lookup result.
    */
   public final SmmRowView riseRowView;

   public final SmmRowView rowSmmOne;

   public final SmmRowView rowSmmOther;

   public final SmmRowView rowSmmThree;

   public final SmmRowView riseRowViewTwo;

   public final TextView tvAppName;

   public final TextView tvAppId;

   /**
    * A nested binding made from the title child rather than a direct view reference.
    */
   public final ContentPanelBinding titleBar;

   public SmmRowsBinding(LinearLayout rootView, SmmRowView riseRowView, SmmRowView rowSmmOne, SmmRowView rowSmmOther,
         SmmRowView rowSmmThree, SmmRowView riseRowViewTwo, TextView tvAppName, TextView tvAppId,
         ContentPanelBinding titleBar) {
      this.rootView = rootView;
      this.riseRowView = riseRowView;
      this.rowSmmOne = rowSmmOne;
      this.rowSmmOther = rowSmmOther;
      this.rowSmmThree = rowSmmThree;
      this.riseRowViewTwo = riseRowViewTwo;
      this.tvAppName = tvAppName;
      this.tvAppId = tvAppId;
      this.titleBar = titleBar;
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }

   public static SmmRowsBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static SmmRowsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Not attached during inflation; addView below attaches it only on request and requires a
      // non-null parent.
      View root = inflater.inflate(R.layout.list_header_smm, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static SmmRowsBinding bind(View rootView) {
      // Holds the current lookup ID. With all five rows and tvAppName present but tvAppId missing,
      // the message names R.id.tvAppId.
      int id;
      id = R.id.riseRowView;
      SmmRowView riseRowView = (SmmRowView)ViewFinder.findChildView(rootView, R.id.riseRowView);
      if (riseRowView != null) {
         id = R.id.rowSmmOne;
         SmmRowView rowSmmOne = (SmmRowView)ViewFinder.findChildView(rootView, R.id.rowSmmOne);
         if (rowSmmOne != null) {
            id = R.id.rowSmmOther;
            SmmRowView rowSmmOther = (SmmRowView)ViewFinder.findChildView(rootView, R.id.rowSmmOther);
            if (rowSmmOther != null) {
               id = R.id.rowSmmThree;
               SmmRowView rowSmmThree = (SmmRowView)ViewFinder.findChildView(rootView, R.id.rowSmmThree);
               if (rowSmmThree != null) {
                  id = R.id.riseRowViewTwo;
                  SmmRowView riseRowViewTwo = (SmmRowView)ViewFinder.findChildView(rootView, R.id.riseRowViewTwo);
                  if (riseRowViewTwo != null) {
                     id = R.id.tvAppName;
                     TextView tvAppName = (TextView)ViewFinder.findChildView(rootView, R.id.tvAppName);
                     if (tvAppName != null) {
                        id = R.id.tvAppId;
                        TextView tvAppId = (TextView)ViewFinder.findChildView(rootView, R.id.tvAppId);
                        if (tvAppId != null) {
                           id = R.id.title;
                           // Unlike the header bindings above, this title is found with the app's
                           // own R.id.title.
                           View title = ViewFinder.findChildView(rootView, R.id.title);
                           if (title != null) {
                              // The title is wrapped only after its lookup succeeds, and all other
                              // children are confirmed before it.
                              ContentPanelBinding titleBar = ContentPanelBinding.bind(title);
                              // Every required child is present here; the root must be a
                              // LinearLayout.
                              return new SmmRowsBinding((LinearLayout)rootView, riseRowView, rowSmmOne, rowSmmOther, rowSmmThree, riseRowViewTwo, tvAppName,
                                    tvAppId, titleBar);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Translates the recorded ID into its resource name for the exception.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
